package appupdate;

import android.app.PendingIntent;

// The store's answer about an update; updateAvailability 2 means one is available.
public final class UpdateInfo {
    public final String packageName;
    public final int availableVersionCode;
    /**
     * Fixed at construction; 2 means an update is available.
     */
    public final int updateAvailability;
    public int installStatus;
    public int priority;
    public Integer stalenessDays;
    public boolean flowStarted;
    // Kept out of the logged JSON.
    public transient PendingIntent flexibleIntent;
    public transient PendingIntent immediateIntent;

    public UpdateInfo(String packageName, int availableVersionCode, int updateAvailability) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
    }

    // The store's intent for the asked flow, or null when that flow is not offered.
    public PendingIntent pendingIntentFor(UpdateOptions options) {
        // Any type other than 1, not only 0, gets the flexible intent; null when that intent was
        // never set.
        return options.appUpdateType == 1 ? immediateIntent : flexibleIntent;
    }
}
