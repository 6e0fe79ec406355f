/* Stand-in for GearVRf's id of an app's own shader, which no registry serves. */
package org.gearvrf;

public class GVRCustomMaterialShaderId extends GVRMaterialShaderId {

    GVRCustomMaterialShaderId(int id) {
        super(id);
    }
}
