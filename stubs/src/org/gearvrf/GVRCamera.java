/* Stand-in for GearVRf's eye camera, which no registry serves: keeps its background colour; nothing is drawn. */
package org.gearvrf;

public class GVRCamera {

    private int backgroundColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
