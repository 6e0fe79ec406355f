/*
 * Registers a custom GLSL shader with the material shader manager when constructed and exposes its
 * id for the materials that draw the theater. The constructor binds each shader uniform to a
 * material key, so a value set on a material under that key reaches the shader. The fragment
 * shader blends the lit room toward the dark room tinted by the screen's average colour, then
 * scales the result by fade.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRCustomMaterialShaderId;
import org.gearvrf.GVRMaterialMap;
import org.gearvrf.GVRMaterialShaderManager;

/**
 * 影院背景的着色器：银幕的画面照亮影院。The material keys: the main texture is the theater with its
 * lights on, "texture_off" with them off, "screen" the video picture; "weight" moves from lights
 * on (0) to lit by the screen (1), "light" is how strongly the screen lights, "fade" fades the
 * whole room in (0 black, 1 full).
 */
public class RadiosityShader {

    /**
     * Projects each vertex by u_mvp and passes its texture coordinate on unchanged.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 a_position;\n"
            + "attribute vec2 a_tex_coord;\n"
            + "uniform mat4 u_mvp;\n"
            + "varying vec2 v_tex_coord;\n"
            + "void main() {\n"
            + "  v_tex_coord = a_tex_coord;\n"
            + "  gl_Position = u_mvp * a_position;\n"
            + "}\n";

    /**
     * mix gives on*(1-weight) + off*screen*light*weight; for example, weight 0.5, on 0.8, off 0.4,
     * screen 0.5 and light 2 give 0.4 + 0.5*0.4 = 0.6 per channel, and fade 0.5 turns that into
     * 0.3; alpha is always 1. The bias of 8 on the screen sample only averages the picture if that
     * texture has mipmaps.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_tex_coord;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform sampler2D u_texture_off;\n"
            + "uniform sampler2D u_screen;\n"
            + "uniform float u_weight;\n"
            + "uniform float u_light;\n"
            + "uniform float u_fade;\n"
            + "void main() {\n"
            + "  vec3 on = texture2D(u_texture, v_tex_coord).rgb;\n"
            + "  vec3 off = texture2D(u_texture_off, v_tex_coord).rgb;\n"
            // the screen's overall colour, from a coarse mipmap level of its middle
            + "  vec3 screen = texture2D(u_screen, vec2(0.5, 0.5), 8.0).rgb;\n"
            + "  vec3 lit = mix(on, off * screen * u_light, u_weight);\n"
            + "  gl_FragColor = vec4(lit * u_fade, 1.0);\n"
            + "}\n";

    private final GVRCustomMaterialShaderId mShaderId;

    public RadiosityShader(GVRContext gvrContext) {
        GVRMaterialShaderManager shaderManager = gvrContext.getMaterialShaderManager();
        // Each construction adds a new shader to the manager and keeps its id.
        mShaderId = shaderManager.addShader(VERTEX_SHADER, FRAGMENT_SHADER);
        GVRMaterialMap materialMap = shaderManager.getShaderMap(mShaderId);
        // The first name of each pair must match a uniform declared in FRAGMENT_SHADER; the second
        // is the key under which materials set the value.
        materialMap.addTextureKey("u_texture", "main_texture");
        materialMap.addTextureKey("u_texture_off", "texture_off");
        materialMap.addTextureKey("u_screen", "screen");
        materialMap.addUniformFloatKey("u_weight", "weight");
        materialMap.addUniformFloatKey("u_light", "light");
        materialMap.addUniformFloatKey("u_fade", "fade");
    }

    public GVRCustomMaterialShaderId getShaderId() {
        return mShaderId;
    }
}
