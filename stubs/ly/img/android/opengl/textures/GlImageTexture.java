/* Stand-in for the editor core's GL wrapper: there is no GPU here, so the texture keeps its bitmap and
 * its filtering is not set. */
package ly.img.android.opengl.textures;

import android.graphics.Bitmap;

public class GlImageTexture extends GlTexture {
    private volatile Bitmap bitmap;

    @Override
    public boolean isExternalTexture() {
        return false;
    }

    public void setBitmapFromWorker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Create {
        public static GlImageTexture LINEAR() {
            return new GlImageTexture();
        }
    }
}
