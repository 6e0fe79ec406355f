/* Stand-in for GearVRf's mesh eye pointee, which no registry serves: the mesh the gaze is tested against. */
package org.gearvrf;

public class GVRMeshEyePointee {

    private final GVRMesh mesh;

    public GVRMeshEyePointee(GVRContext gvrContext, GVRMesh mesh) {
        this.mesh = mesh;
    }
}
