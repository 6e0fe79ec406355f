/* Stand-in for GearVRf's scene object, which no registry serves: transform, render data, children and eye pointee holder. */
package org.gearvrf;

import java.util.ArrayList;
import java.util.List;

public class GVRSceneObject {

    private final GVRContext gvrContext;
    private final GVRTransform transform = new GVRTransform();
    private GVRRenderData renderData;
    private GVRSceneObject parent;
    private final List<GVRSceneObject> children = new ArrayList<>();
    private GVREyePointeeHolder eyePointeeHolder;
    private String name = "";

    public GVRSceneObject(GVRContext gvrContext) {
        this.gvrContext = gvrContext;
    }

    /** Drawn with the mesh and a material of its own. */
    public GVRSceneObject(GVRContext gvrContext, GVRMesh mesh) {
        this(gvrContext);
        renderData = new GVRRenderData(gvrContext);
        renderData.setMesh(mesh);
        renderData.setMaterial(new GVRMaterial(gvrContext));
    }

    /** Drawn with the mesh and the texture as its material's main texture. */
    public GVRSceneObject(GVRContext gvrContext, GVRMesh mesh, GVRTexture texture) {
        this(gvrContext, mesh);
        renderData.getMaterial().setMainTexture(texture);
    }

    public GVRContext getGVRContext() {
        return gvrContext;
    }

    public GVRTransform getTransform() {
        return transform;
    }

    /** null for an object that is not drawn itself (a group). */
    public GVRRenderData getRenderData() {
        return renderData;
    }

    public void addChildObject(GVRSceneObject child) {
        if (child.parent != null) {
            child.parent.removeChildObject(child);
        }
        child.parent = this;
        children.add(child);
    }

    public void removeChildObject(GVRSceneObject child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<GVRSceneObject> getChildren() {
        return new ArrayList<>(children);
    }

    public GVRSceneObject getParent() {
        return parent;
    }

    public void attachEyePointeeHolder(GVREyePointeeHolder holder) {
        eyePointeeHolder = holder;
        holder.setOwnerObject(this);
    }

    public GVREyePointeeHolder getEyePointeeHolder() {
        return eyePointeeHolder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
