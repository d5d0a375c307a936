/*
 * Keeps the tracked work specs in a map guarded by its own lock. replace swaps the whole set and
 * pushes met and unmet id lists to the callback, while allConstraintsMet answers for one id on
 * demand. Both evaluate constraints live through the TrackerSet, so the answers follow the device
 * state at call time.
 */
package app.constraints;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.SpecRecord;
import app.camera.TrackerSet;

// Checks tracked work specs' constraints against the device state and tells the callback.
public final class ConstraintsTracker {
    private final TrackerSet trackers;
    private final ConstraintsCallback callback;
    private final Map<String, SpecRecord> specs = new HashMap<>();

    public ConstraintsTracker(TrackerSet trackers, ConstraintsCallback callback) {
        this.trackers = trackers;
        this.callback = callback;
    }

    // Tracks just these specs and reports their state at once.
    public void replace(Iterable<SpecRecord> records) {
        List<String> met = new ArrayList<>(), unmet = new ArrayList<>();
        synchronized (specs) {
            specs.clear();
            for (SpecRecord r : records) {
                specs.put(r.id, r);
                (isMet(r.constraints) ? met : unmet).add(r.id);
            }
        }
        // Callbacks run after the lock is released and are skipped for empty lists, so an empty
        // records iterable clears tracking and reports nothing.
        if (!met.isEmpty()) callback.onAllConstraintsMet(met);
        if (!unmet.isEmpty()) callback.onAllConstraintsNotMet(unmet);
    }

    public boolean allConstraintsMet(String id) {
        SpecRecord r;
        synchronized (specs) {
            r = specs.get(id);
        }
        // An id that is not tracked counts as not met.
        return r != null && isMet(r.constraints);
    }

    private boolean isMet(Constraints c) {
        NetworkType network = c.getRequiredNetworkType();
        // An UNMETERED requirement needs a connected, unmetered network; any other required type
        // only needs a connection.
        boolean networkOk = network == NetworkType.NOT_REQUIRED
                || (trackers.isConnected() && (network != NetworkType.UNMETERED || trackers.isUnmetered()));
        return networkOk
                && (!c.requiresCharging() || trackers.isCharging())
                && (!c.requiresBatteryNotLow() || trackers.isBatteryNotLow())
                && (!c.requiresStorageNotLow() || trackers.isStorageNotLow());
    }
}
