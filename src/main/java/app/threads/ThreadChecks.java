package app.threads;

import android.os.Looper;

// Guards for code that must run on the main thread.
public final class ThreadChecks {
    private ThreadChecks() {
    }

    public static void checkMainThread() {
        // Compares loopers; a thread without a looper also fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
