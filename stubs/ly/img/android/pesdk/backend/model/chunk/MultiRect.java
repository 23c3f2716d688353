/* Stand-in for the editor core: a pooled RectF. */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

public class MultiRect extends RectF implements Recyclable {
    private static final ArrayDeque<MultiRect> POOL = new ArrayDeque<>();

    private Recyclable alsoRecyclable;
    private boolean inUse;

    /** A rect that is never given back to the pool. */
    public static MultiRect permanent() {
        return new MultiRect();
    }

    public static MultiRect obtain() {
        MultiRect rect;
        synchronized (POOL) {
            rect = POOL.poll();
        }
        if (rect == null) {
            rect = new MultiRect();
        }
        rect.inUse = true;
        rect.setEmpty();
        return rect;
    }

    public static MultiRect obtain(RectF source) {
        MultiRect rect = obtain();
        rect.set(source);
        return rect;
    }

    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect rect = obtain();
        rect.set(left, top, right, bottom);
        return rect;
    }

    /** Scales width and height by {@code scale} around the centre. */
    public void scaleCentered(float scale) {
        float halfWidth = width() * scale / 2f;
        float halfHeight = height() * scale / 2f;
        float centerX = centerX();
        float centerY = centerY();
        set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    /** Moves the rect so that its centre is at the given point, keeping its size. */
    public void setCenter(float x, float y) {
        offset(x - centerX(), y - centerY());
    }

    /** A pooled Rect that holds this rect rounded outwards; give it back with {@link RectRecycler#recycle}. */
    public Rect obtainRoundOut() {
        Rect rect = RectRecycler.obtain();
        roundOut(rect);
        return rect;
    }

    @Override
    public Recyclable getAlsoRecyclable() {
        return alsoRecyclable;
    }

    @Override
    public void setAlsoRecyclable(Recyclable alsoRecyclable) {
        this.alsoRecyclable = alsoRecyclable;
    }

    @Override
    public void recycle() {
        Recyclable next = alsoRecyclable;
        alsoRecyclable = null;
        if (inUse) {
            inUse = false;
            synchronized (POOL) {
                POOL.push(this);
            }
        }
        if (next != null) {
            next.recycle();
        }
    }
}
