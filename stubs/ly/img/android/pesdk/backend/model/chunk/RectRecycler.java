/* Stand-in for the editor core: a pool of android.graphics.Rect. */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

import java.util.ArrayDeque;

public final class RectRecycler {
    private static final ArrayDeque<Rect> POOL = new ArrayDeque<>();

    private RectRecycler() {
    }

    public static Rect obtain() {
        Rect rect;
        synchronized (POOL) {
            rect = POOL.poll();
        }
        if (rect == null) {
            return new Rect();
        }
        rect.setEmpty();
        return rect;
    }

    /** A pooled copy of {@code source}. */
    public static Rect obtain(Rect source) {
        Rect rect = obtain();
        rect.set(source);
        return rect;
    }

    public static void recycle(Rect rect) {
        synchronized (POOL) {
            POOL.push(rect);
        }
    }
}
