/*
 * Serializable pair of message counts, one for mine and one for system, stamped with a long
 * timestamp.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

public class MessageCountInfo implements Serializable {

    private static final long serialVersionUID = -1628091689039654381L;

    private int mine;
    private int system;
    /**
     * Stored as a long with no unit fixed here; compare it only with values produced the same way.
     */
    private long timestamp;

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
