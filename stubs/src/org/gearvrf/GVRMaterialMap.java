/* Stand-in for GearVRf's material map, which no registry serves: material keys to shader variables. */
package org.gearvrf;

import java.util.HashMap;
import java.util.Map;

public class GVRMaterialMap {

    private final Map<String, String> textureKeys = new HashMap<>();
    private final Map<String, String> floatKeys = new HashMap<>();

    GVRMaterialMap() {
    }

    public void addTextureKey(String variableName, String key) {
        textureKeys.put(key, variableName);
    }

    public void addUniformFloatKey(String variableName, String key) {
        floatKeys.put(key, variableName);
    }
}
