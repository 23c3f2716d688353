/*
 * Holds the start, mid and end rectangles for one frame side, each starting empty.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.RectF;

public class CustomPatchLayoutGroup {

    RectF startImageRect;
    RectF midImageRect;
    RectF endImageRect;

    public CustomPatchLayoutGroup() {
        startImageRect = new RectF();
        midImageRect = new RectF();
        endImageRect = new RectF();
    }
}
