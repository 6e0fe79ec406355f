/*
 * An immutable double-precision quaternion: inverse and product each return a new object, and the
 * getters give the parts in (w, x, y, z) order, so composed rotations are built by chaining
 * multiply calls.
 */
package com.sohu.code.externalsensor.rotationsensor;

/**
 * An orientation quaternion in (w, x, y, z) order; getQ0 is w and getQ1 to getQ3 are x, y, z.
 */
public class VRQuaternion {
    private final double w;
    private final double x;
    private final double y;
    private final double z;

    public VRQuaternion(double w, double x, double y, double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The conjugate divided by the squared norm, so q.multiply(q.getInverse()) is (1, 0, 0, 0).
     */
    public VRQuaternion getInverse() {
        // n is the squared norm; for a unit quaternion it is 1, so the inverse is just the
        // conjugate, e.g. (0.6, 0.8, 0, 0) gives (0.6, -0.8, 0, 0); a zero quaternion gives n = 0
        // and NaN parts.
        double n = w * w + x * x + y * y + z * z;
        return new VRQuaternion(w / n, -x / n, -y / n, -z / n);
    }

    /**
     * The Hamilton product this * q: q's rotation is applied first.
     */
    public VRQuaternion multiply(VRQuaternion q) {
        return new VRQuaternion(
                w * q.w - x * q.x - y * q.y - z * q.z,
                w * q.x + x * q.w + y * q.z - z * q.y,
                w * q.y - x * q.z + y * q.w + z * q.x,
                w * q.z + x * q.y - y * q.x + z * q.w);
    }

    public double getQ0() {
        return w;
    }

    public double getQ1() {
        return x;
    }

    public double getQ2() {
        return y;
    }

    public double getQ3() {
        return z;
    }
}
