/* Stand-in for GearVRf's shader id, which no registry serves. */
package org.gearvrf;

public class GVRMaterialShaderId {

    final int id;

    GVRMaterialShaderId(int id) {
        this.id = id;
    }
}
