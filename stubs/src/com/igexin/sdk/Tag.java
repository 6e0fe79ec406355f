/*
 * Stand-in for the GeTui push SDK, which no registry serves: records the calls it is given.
 */
package com.igexin.sdk;

/**
 * One tag of PushManager.setTag.
 */
public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
