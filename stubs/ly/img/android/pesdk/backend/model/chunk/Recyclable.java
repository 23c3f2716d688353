/* Stand-in for the editor core: an object of a pool, with others chained onto it that go back with it. */
package ly.img.android.pesdk.backend.model.chunk;

public interface Recyclable {
    Recyclable getAlsoRecyclable();

    void setAlsoRecyclable(Recyclable alsoRecyclable);

    void recycle();
}
