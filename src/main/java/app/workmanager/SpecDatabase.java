package app.workmanager;

import android.content.Context;

import androidx.work.impl.WorkManagerImpl;

import app.camera.SpecDao;

// The work database: the specs stored by the work manager that runs the workers.
public final class SpecDatabase {
    private final Context context;

    public SpecDatabase(Context context) {
        this.context = context;
    }

    public SpecDao specDao() {
        // Each call wraps a new SpecDao around the work database of WorkManager's instance.
        return new SpecDao(WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao());
    }
}
