/*
 * Stand-in for GearVRf's picker, which no registry serves: no ray is cast; what it picks is what
 * it is told the user looks at (lookAt).
 */
package org.gearvrf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GVRPicker {

    private static List<GVRSceneObject> lookedAt = new ArrayList<>();

    /** From now on the user looks at these objects (none: at nothing pickable). */
    public static synchronized void lookAt(GVRSceneObject... objects) {
        lookedAt = new ArrayList<>(Arrays.asList(objects));
    }

    /** The enabled eye pointee holders of the looked-at objects that are in the scene. */
    public static synchronized GVREyePointeeHolder[] pickScene(GVRScene scene) {
        List<GVREyePointeeHolder> picked = new ArrayList<>();
        for (GVRSceneObject object : lookedAt) {
            GVREyePointeeHolder holder = object.getEyePointeeHolder();
            if (holder != null && holder.getEnable() && inScene(scene, object)) {
                picked.add(holder);
            }
        }
        return picked.toArray(new GVREyePointeeHolder[0]);
    }

    private static boolean inScene(GVRScene scene, GVRSceneObject object) {
        for (GVRSceneObject o = object; o != null; o = o.getParent()) {
            if (o == scene.getMainCameraRig().getOwnerObject() || scene.getSceneObjects().contains(o)) {
                return true;
            }
        }
        return false;
    }
}
