/* Stand-in for GearVRf's material, which no registry serves: its shader, textures and values, kept. */
package org.gearvrf;

import java.util.HashMap;
import java.util.Map;

/**
 * Only stores values, reading back just the main texture; GearVRf's material passes them to native
 * code.
 */
public class GVRMaterial {

    private static final String MAIN_TEXTURE = "main_texture";

    private GVRMaterialShaderId shaderType;
    private final Map<String, GVRTexture> textures = new HashMap<>();
    private final Map<String, Float> floats = new HashMap<>();
    private int color;

    public GVRMaterial(GVRContext gvrContext) {
    }

    public void setShaderType(GVRMaterialShaderId shaderType) {
        this.shaderType = shaderType;
    }

    public GVRTexture getMainTexture() {
        return textures.get(MAIN_TEXTURE);
    }

    public void setMainTexture(GVRTexture texture) {
        textures.put(MAIN_TEXTURE, texture);
    }

    public void setTexture(String key, GVRTexture texture) {
        textures.put(key, texture);
    }

    public void setFloat(String key, float value) {
        floats.put(key, value);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
