/* Stand-in for GearVRf's mesh, which no registry serves: a name only; nothing is drawn. */
package org.gearvrf;

public class GVRMesh {

    private final String name;

    public GVRMesh(GVRContext gvrContext, String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
