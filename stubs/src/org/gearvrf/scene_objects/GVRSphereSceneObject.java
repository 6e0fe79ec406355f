/* Stand-in for GearVRf's sphere, which no registry serves: a scene object with a sphere mesh. */
package org.gearvrf.scene_objects;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRSceneObject;

public class GVRSphereSceneObject extends GVRSceneObject {

    public GVRSphereSceneObject(GVRContext gvrContext) {
        super(gvrContext, new GVRMesh(gvrContext, "sphere"));
    }
}
