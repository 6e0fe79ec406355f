/*
 * Stand-in for GearVRf's camera rig, which no registry serves: the head is its owner object, and
 * the head's rotation is what its transform is told (no sensor is read).
 */
package org.gearvrf;

public class GVRCameraRig {

    private final GVRSceneObject ownerObject;
    private final GVRCamera leftCamera = new GVRCamera();
    private final GVRCamera rightCamera = new GVRCamera();

    GVRCameraRig(GVRContext gvrContext) {
        ownerObject = new GVRSceneObject(gvrContext);
    }

    public GVRSceneObject getOwnerObject() {
        return ownerObject;
    }

    public GVRCamera getLeftCamera() {
        return leftCamera;
    }

    public GVRCamera getRightCamera() {
        return rightCamera;
    }

    /** The unit vector the head looks along: straight ahead (-z) turned by the head's rotation. */
    public float[] getLookAt() {
        float[] m = ownerObject.getTransform().getModelMatrix();
        return new float[] {-m[8], -m[9], -m[10]};
    }

    /** The head looks straight ahead again. */
    public void reset() {
        ownerObject.getTransform().setRotation(1f, 0f, 0f, 0f);
    }
}
