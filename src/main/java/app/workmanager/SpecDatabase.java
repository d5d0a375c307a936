package app.workmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.camera.SpecDao;

// The work database: one table of work specs.
public final class SpecDatabase extends SQLiteOpenHelper {
    public SpecDatabase(Context context) {
        super(context, "app_work.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE specs (id TEXT PRIMARY KEY, worker_class_name TEXT NOT NULL, required_network_type INTEGER,"
                + " requires_charging INTEGER, requires_battery_not_low INTEGER, requires_storage_not_low INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SpecDao specDao() {
        return new SpecDao(this);
    }
}
