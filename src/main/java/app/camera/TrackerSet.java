/*
 * Answers point-in-time questions about the device for work constraints. Battery and storage come
 * from sticky broadcasts fetched by registering a null receiver, and network state comes from the
 * connectivity service. Nothing is cached, so each call reads fresh state.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

// Current device state for work constraints, read from the sticky battery/storage broadcasts and
// the connectivity service.
public final class TrackerSet {
    private final Context context;

    public TrackerSet(Context context) {
        this.context = context.getApplicationContext();
    }

    private Intent sticky(String action) {
        // A null receiver registers nothing and only returns the last sticky intent for the
        // action, or null if none is held.
        return context.registerReceiver(null, new IntentFilter(action));
    }

    public boolean isCharging() {
        Intent battery = sticky(Intent.ACTION_BATTERY_CHANGED);
        if (battery == null) return false;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    // Not low: unknown status, or above 15%.
    public boolean isBatteryNotLow() {
        Intent battery = sticky(Intent.ACTION_BATTERY_CHANGED);
        if (battery == null) return true;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both extras default to -1, so with neither present the level is -1/-1 = 1.0 and counts
        // as not low. Level 10 of scale 100 gives 0.10, which is low unless the status is unknown.
        float level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level > 0.15f;
    }

    public boolean isStorageNotLow() {
        // Storage counts as not low exactly when no low-storage broadcast is sticky.
        return sticky(Intent.ACTION_DEVICE_STORAGE_LOW) == null;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        NetworkInfo info = connectivity().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isUnmetered() {
        return !connectivity().isActiveNetworkMetered();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
