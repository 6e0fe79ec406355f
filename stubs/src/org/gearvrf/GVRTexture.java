/* Stand-in for GearVRf's texture, which no registry serves: the asset's name only; nothing is drawn. */
package org.gearvrf;

public class GVRTexture {

    private final String name;

    public GVRTexture(GVRContext gvrContext, String name) {
        this.name = name;
    }

    /** The asset the texture was loaded from. */
    @Override
    public String toString() {
        return name;
    }
}
