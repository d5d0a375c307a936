/*
 * Closes a resource that may be null and swallows any exception from close.
 */
package app.io;

import java.io.Closeable;

public final class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
