/*
 * Stand-in for the GeTui push SDK, which no registry serves: records the calls it is given.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * A pass-through message; the payload is the text the server sent.
 */
public class GTTransmitMessage implements Serializable {

    private final String payload;

    public GTTransmitMessage(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "GTTransmitMessage{payload=" + payload + "}";
    }
}
