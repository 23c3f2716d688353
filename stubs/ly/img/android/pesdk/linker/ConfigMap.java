/* Stand-in for the editor core: the assets of one class, in the order they were added. */
package ly.img.android.pesdk.linker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigMap<T> implements Iterable<T> {
    private final List<T> items = new CopyOnWriteArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
