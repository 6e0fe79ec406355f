/* Stand-in for GearVRf's eye pointee holder, which no registry serves: makes its owner object one the gaze can pick. */
package org.gearvrf;

import java.util.ArrayList;
import java.util.List;

public class GVREyePointeeHolder {

    private final List<GVRMeshEyePointee> pointees = new ArrayList<>();
    private GVRSceneObject ownerObject;
    private boolean enable = true;

    public GVREyePointeeHolder(GVRContext gvrContext) {
    }

    public void addPointee(GVRMeshEyePointee pointee) {
        pointees.add(pointee);
    }

    public GVRSceneObject getOwnerObject() {
        return ownerObject;
    }

    void setOwnerObject(GVRSceneObject ownerObject) {
        this.ownerObject = ownerObject;
    }

    /** A holder that is not enabled is never picked. */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
