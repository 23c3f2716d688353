/*
 * Stand-in for the editor core: its task threads. The host's worker thread is not rebuilt: tasks
 * run on the main looper, in order.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class ThreadUtils {
    private static final Handler TASKS = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** A task that a newer task of the same id replaces while it has not run. */
    public abstract static class ReplaceThreadRunnable implements Runnable {
        private final String id;

        protected ReplaceThreadRunnable(String id) {
            // Pending tasks are found by identity of their token.
            this.id = id.intern();
        }

        public void invoke() {
            TASKS.removeCallbacksAndMessages(id);
            TASKS.postAtTime(this, id, SystemClock.uptimeMillis());
        }
    }
}
