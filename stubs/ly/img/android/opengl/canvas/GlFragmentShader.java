/* Stand-in for the editor core's GL wrapper: there is no GPU here, so a shader only keeps its source. */
package ly.img.android.opengl.canvas;

public class GlFragmentShader {
    private final String source;

    public GlFragmentShader(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
