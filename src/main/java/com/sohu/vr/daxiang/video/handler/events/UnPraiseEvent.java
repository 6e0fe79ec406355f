/*
 * Event object carrying a single success flag, set by the constructor and exposed through a getter
 * and a setter.
 */
package com.sohu.vr.daxiang.video.handler.events;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

public class UnPraiseEvent {
    private boolean success;

    public UnPraiseEvent(boolean success) {
        this.success = success;
        if (System.lineSeparator() == null) {
            Class<STuBCLaSS> c = STuBCLaSS.class;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
