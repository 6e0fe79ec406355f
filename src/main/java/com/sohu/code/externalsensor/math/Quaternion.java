/*
 * A mutable four-float quaternion whose nor method rescales it in place and returns the same
 * object, so calls can be chained.
 */
package com.sohu.code.externalsensor.math;

/**
 * A quaternion built in (x, y, z, w) order, with its parts in public fields.
 */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Scales to length 1 in place; a zero quaternion is left as it is.
     */
    public Quaternion nor() {
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // Length 1 needs no division; e.g. (0, 3, 0, 4) has length 5 and becomes (0, 0.6, 0, 0.8).
        if (len != 0 && len != 1) {
            x /= len;
            y /= len;
            z /= len;
            w /= len;
        }
        return this;
    }
}
