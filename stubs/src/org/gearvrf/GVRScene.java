/* Stand-in for GearVRf's scene, which no registry serves: the objects it holds and its camera rig. */
package org.gearvrf;

import java.util.ArrayList;
import java.util.List;

public class GVRScene {

    private final List<GVRSceneObject> sceneObjects = new ArrayList<>();
    private final GVRCameraRig mainCameraRig;

    GVRScene(GVRContext gvrContext) {
        mainCameraRig = new GVRCameraRig(gvrContext);
    }

    public GVRCameraRig getMainCameraRig() {
        return mainCameraRig;
    }

    /** An object already in the scene stays where it is. */
    public void addSceneObject(GVRSceneObject sceneObject) {
        if (!sceneObjects.contains(sceneObject)) {
            sceneObjects.add(sceneObject);
        }
    }

    public void removeSceneObject(GVRSceneObject sceneObject) {
        sceneObjects.remove(sceneObject);
    }

    public List<GVRSceneObject> getSceneObjects() {
        return new ArrayList<>(sceneObjects);
    }
}
