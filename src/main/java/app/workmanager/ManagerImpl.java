package app.workmanager;

import android.content.Context;

import app.camera.TrackerSet;

// The app's work manager: its spec database and the device-state trackers, one per application.
public final class ManagerImpl {
    private static ManagerImpl instance;

    private final Context app;
    public final SpecDatabase database;
    public final TrackerSet trackers;

    private ManagerImpl(Context app) {
        this.app = app;
        database = new SpecDatabase(app);
        trackers = new TrackerSet(app);
    }

    public static synchronized ManagerImpl getInstance(Context context) {
        // Only the application context is kept, so no activity is held.
        Context app = context.getApplicationContext();
        // A different application context replaces the instance, giving it its own database and
        // trackers.
        if (instance == null || instance.app != app) instance = new ManagerImpl(app);
        return instance;
    }
}
