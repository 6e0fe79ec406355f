/*
 * Stand-in for the GeTui push SDK, which no registry serves: records the calls it is given.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * The result of a command (set tag, bind alias and so on); action says which.
 */
public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
