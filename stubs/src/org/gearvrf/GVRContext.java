/*
 * Stand-in for GearVRf's context, which no registry serves: one scene, and meshes and textures
 * named by the app's assets; nothing is loaded onto a GPU.
 */
package org.gearvrf;

public class GVRContext {

    private final GVRActivity activity;
    private final GVRScene scene;
    private final GVRMaterialShaderManager shaderManager = new GVRMaterialShaderManager();

    GVRContext(GVRActivity activity) {
        this.activity = activity;
        scene = new GVRScene(this);
    }

    public GVRActivity getActivity() {
        return activity;
    }

    public GVRScene getMainScene() {
        return scene;
    }

    /** The scene that onInit builds; it is the main scene from then on. */
    public GVRScene getNextMainScene() {
        return scene;
    }

    public GVRMesh createQuad(float width, float height) {
        return new GVRMesh(this, "quad " + width + "x" + height);
    }

    public GVRMesh loadMesh(GVRAndroidResource resource) {
        return new GVRMesh(this, resource.toString());
    }

    public GVRTexture loadTexture(GVRAndroidResource resource) {
        return new GVRTexture(this, resource.toString());
    }

    public GVRMaterialShaderManager getMaterialShaderManager() {
        return shaderManager;
    }
}
