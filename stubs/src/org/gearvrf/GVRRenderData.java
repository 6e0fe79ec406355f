/* Stand-in for GearVRf's render data, which no registry serves: the drawing settings, kept; nothing is drawn. */
package org.gearvrf;

/**
 * Only stores settings; GearVRf's render data hands them to its native renderer, so here none of
 * them changes any drawing.
 */
public class GVRRenderData {

    /** Both eyes (GearVRf's RenderMaskBit.Left | RenderMaskBit.Right). */
    private int renderMask = 3;
    private int renderingOrder = 2000;
    private boolean depthTest = true;
    private boolean cullTest = true;
    private boolean offset;
    private float offsetFactor;
    private float offsetUnits;
    private GVRMesh mesh;
    private GVRMaterial material;

    public GVRRenderData(GVRContext gvrContext) {
    }

    public GVRMesh getMesh() {
        return mesh;
    }

    public void setMesh(GVRMesh mesh) {
        this.mesh = mesh;
    }

    public GVRMaterial getMaterial() {
        return material;
    }

    public void setMaterial(GVRMaterial material) {
        this.material = material;
    }

    /** The eyes that see the object: 0 none, 3 both. */
    public int getRenderMask() {
        return renderMask;
    }

    public void setRenderMask(int renderMask) {
        this.renderMask = renderMask;
    }

    public void setRenderingOrder(int renderingOrder) {
        this.renderingOrder = renderingOrder;
    }

    public void setDepthTest(boolean depthTest) {
        this.depthTest = depthTest;
    }

    public void setCullTest(boolean cullTest) {
        this.cullTest = cullTest;
    }

    public void setOffset(boolean offset) {
        this.offset = offset;
    }

    public void setOffsetFactor(float offsetFactor) {
        this.offsetFactor = offsetFactor;
    }

    public void setOffsetUnits(float offsetUnits) {
        this.offsetUnits = offsetUnits;
    }
}
