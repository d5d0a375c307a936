package camera;

import com.tencent.mmkv.MMKV;

// Small shared helpers; the stored counters and times live in the app's default MMKV store.
public final class PrefsUtil {
    public static void checkState(String message, boolean state) {
        if (!state) throw new IllegalStateException(message);
    }

    public static <T> T checkNotNull(T value, String message) {
        // Returns value so that a check can wrap an assignment.
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static executors.InlineExecutor directExecutor() {
        return executors.InlineExecutor.INSTANCE;
    }

    // Runs tasks on the main thread.
    public static java.util.concurrent.Executor mainThreadExecutor() {
        // A new executor is created on each call.
        return new executors.GlExecutor(threads.MainThread.mainHandler());
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return MMKV.defaultMMKV().decodeLong(key, 0L);
    }

    public static int getInt(String key, int defaultValue) {
        // defaultValue is returned only when the key is missing.
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
