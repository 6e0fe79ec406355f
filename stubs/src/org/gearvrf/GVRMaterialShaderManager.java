/* Stand-in for GearVRf's shader manager, which no registry serves: keeps the shaders' sources; none is compiled. */
package org.gearvrf;

import java.util.ArrayList;
import java.util.List;

public class GVRMaterialShaderManager {

    private final List<String[]> sources = new ArrayList<>();
    private final List<GVRMaterialMap> maps = new ArrayList<>();

    GVRMaterialShaderManager() {
    }

    public GVRCustomMaterialShaderId addShader(String vertexShader, String fragmentShader) {
        sources.add(new String[] {vertexShader, fragmentShader});
        maps.add(new GVRMaterialMap());
        return new GVRCustomMaterialShaderId(sources.size() - 1);
    }

    /** Which material keys feed which of the shader's variables. */
    public GVRMaterialMap getShaderMap(GVRCustomMaterialShaderId id) {
        return maps.get(id.id);
    }
}
