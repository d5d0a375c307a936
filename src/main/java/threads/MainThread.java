/*
 * Creates one Handler on the main looper on first call and returns that same handler afterwards;
 * synchronized keeps concurrent first calls from creating two.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

// The main thread's handler, made once.
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    public static synchronized Handler mainHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
