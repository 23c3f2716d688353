/* Stand-in for the editor core: the head of a chain of pooled objects, which all go back with it. */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

import java.util.ArrayDeque;

public class RecyclerMark implements Recyclable {
    private static final ArrayDeque<RecyclerMark> POOL = new ArrayDeque<>();

    private Recyclable alsoRecyclable;
    /** The end of the chain, where the next object is linked on. */
    private Recyclable last = this;
    /** An object that is no Recyclable itself, such as a pooled Rect. */
    private Object wrappedObj;

    public static RecyclerMark obtain() {
        RecyclerMark mark;
        synchronized (POOL) {
            mark = POOL.poll();
        }
        return mark != null ? mark : new RecyclerMark();
    }

    public Recyclable getLast() {
        return last;
    }

    public void setLast(Recyclable last) {
        this.last = last;
    }

    public Object getWrappedObj() {
        return wrappedObj;
    }

    public void setWrappedObj(Object wrappedObj) {
        this.wrappedObj = wrappedObj;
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
        if (wrappedObj instanceof Rect) {
            RectRecycler.recycle((Rect) wrappedObj);
        }
        Recyclable next = alsoRecyclable;
        wrappedObj = null;
        alsoRecyclable = null;
        last = this;
        synchronized (POOL) {
            POOL.push(this);
        }
        if (next != null) {
            next.recycle();
        }
    }
}
