/* Stand-in for GearVRf's transform, which no registry serves: a position and a rotation matrix. */
package org.gearvrf;

import android.opengl.Matrix;

public class GVRTransform {

    private float positionX;
    private float positionY;
    private float positionZ;
    /** column-major 4x4, no translation */
    private final float[] rotation = new float[16];

    GVRTransform() {
        Matrix.setIdentityM(rotation, 0);
    }

    public void setPosition(float x, float y, float z) {
        positionX = x;
        positionY = y;
        positionZ = z;
    }

    public void setPositionZ(float z) {
        positionZ = z;
    }

    /** The rotation of the quaternion (w, x, y, z), which must be a unit one. */
    public void setRotation(float w, float x, float y, float z) {
        Matrix.setIdentityM(rotation, 0);
        rotation[0] = 1 - 2 * (y * y + z * z);
        rotation[1] = 2 * (x * y + w * z);
        rotation[2] = 2 * (x * z - w * y);
        rotation[4] = 2 * (x * y - w * z);
        rotation[5] = 1 - 2 * (x * x + z * z);
        rotation[6] = 2 * (y * z + w * x);
        rotation[8] = 2 * (x * z + w * y);
        rotation[9] = 2 * (y * z - w * x);
        rotation[10] = 1 - 2 * (x * x + y * y);
    }

    /** The rotation of angle degrees about the axis (x, y, z). */
    public void setRotationByAxis(float angle, float x, float y, float z) {
        Matrix.setRotateM(rotation, 0, angle, x, y, z);
    }

    /** Turns the object by angle degrees about the axis through the pivot, on top of its rotation. */
    public void rotateByAxisWithPivot(float angle, float axisX, float axisY, float axisZ,
            float pivotX, float pivotY, float pivotZ) {
        float[] turn = new float[16];
        Matrix.setRotateM(turn, 0, angle, axisX, axisY, axisZ);
        float[] turned = new float[16];
        Matrix.multiplyMM(turned, 0, turn, 0, rotation, 0);
        System.arraycopy(turned, 0, rotation, 0, 16);
        float[] offset = {positionX - pivotX, positionY - pivotY, positionZ - pivotZ, 1f};
        float[] moved = new float[4];
        Matrix.multiplyMV(moved, 0, turn, 0, offset, 0);
        setPosition(pivotX + moved[0], pivotY + moved[1], pivotZ + moved[2]);
    }

    /** The rotation about the x axis in degrees, as GearVRf reads it from the rotation quaternion. */
    public float getRotationPitch() {
        return (float) Math.toDegrees(Math.atan2(rotation[6], rotation[10]));
    }

    /** Position times rotation; a copy. */
    public float[] getModelMatrix() {
        float[] m = rotation.clone();
        m[12] = positionX;
        m[13] = positionY;
        m[14] = positionZ;
        return m;
    }

    public void setModelMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, rotation, 0, 16);
        rotation[12] = 0f;
        rotation[13] = 0f;
        rotation[14] = 0f;
        setPosition(matrix[12], matrix[13], matrix[14]);
    }
}
