/*
 * Stand-in for the editor core's GL wrapper: there is no GPU here. The program keeps its shader
 * sources, with #INPUT_TYPE filled in for the texture kind, and hands out one handle per uniform name.
 */
package ly.img.android.opengl.canvas;

import java.util.HashMap;

public abstract class GlProgram {
    private final GlVertexShader vertexShader;
    private final GlFragmentShader fragmentShader;
    private final HashMap<String, Integer> uniforms = new HashMap<>();
    private String fragmentSource;

    protected GlProgram(GlVertexShader vertexShader, GlFragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program for an external (camera) or a plain 2D texture; a rebuild drops the handles. */
    public void setProgramConfig(boolean isExternalTexture) {
        String source = fragmentShader.getSource()
                .replace("#INPUT_TYPE", isExternalTexture ? "samplerExternalOES" : "sampler2D");
        if (isExternalTexture) {
            source = "#extension GL_OES_EGL_image_external : require\n" + source;
        }
        if (!source.equals(fragmentSource)) {
            fragmentSource = source;
            uniforms.clear();
            onHandlesInvalid();
        }
    }

    public int getUniform(String name) {
        Integer handle = uniforms.get(name);
        if (handle == null) {
            handle = uniforms.size();
            uniforms.put(name, handle);
        }
        return handle;
    }

    public abstract void onHandlesInvalid();

    /** The fragment shader as built by the last {@link #setProgramConfig}. */
    public String getFragmentSource() {
        return fragmentSource;
    }
}
