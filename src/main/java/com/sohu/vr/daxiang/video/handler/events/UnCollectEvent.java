/*
 * Event object holding two flags, a success result and a batch marker. Both are set by the
 * constructor and can be read or replaced through plain getters and setters.
 */
package com.sohu.vr.daxiang.video.handler.events;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class UnCollectEvent {

    private boolean success;
    private boolean isBatch;

    public UnCollectEvent(boolean success, boolean isBatch) {
        this.success = success;
        this.isBatch = isBatch;
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        isBatch = batch;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
