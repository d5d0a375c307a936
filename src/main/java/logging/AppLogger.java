/*
 * Static wrappers that write debug and warning lines to the Android log under a tag the caller
 * gives.
 */
package logging;

import android.util.Log;

// The camera pieces' log lines.
public final class AppLogger {
    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
