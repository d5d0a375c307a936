/*
 * Checks the running Android API level.
 */
package locale;

import android.os.Build;

public final class Versions {
    /**
     * API 33 is Android 13.
     */
    public static boolean isAtLeastT() { return Build.VERSION.SDK_INT >= 33; }
}
