/*
 * Stand-in for the editor core's GL wrapper: there is no GPU here. A bound texture is kept per
 * texture unit for a run to read back.
 */
package ly.img.android.opengl.textures;

import java.util.HashMap;

public abstract class GlTexture {
    /** The device's GL_MAX_TEXTURE_SIZE; a common value. */
    public static int maxTextureSize = 4096;

    private static final HashMap<Integer, GlTexture> BOUND = new HashMap<>();

    public abstract boolean isExternalTexture();

    public void bindTexture(int uniformHandle, int textureUnit) {
        BOUND.put(textureUnit, this);
    }

    public static GlTexture getBoundTexture(int textureUnit) {
        return BOUND.get(textureUnit);
    }
}
