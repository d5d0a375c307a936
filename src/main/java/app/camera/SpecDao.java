package app.camera;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.Constraints;
import androidx.work.NetworkType;

// Reads and writes work specs in the work database's "specs" table.
public final class SpecDao {
    private final SQLiteOpenHelper db;

    public SpecDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    public void insert(SpecRecord spec) {
        Constraints c = spec.constraints;
        ContentValues v = new ContentValues();
        v.put("id", spec.id);
        v.put("worker_class_name", spec.workerClassName);
        v.put("required_network_type", c.getRequiredNetworkType().ordinal());
        v.put("requires_charging", c.requiresCharging());
        v.put("requires_battery_not_low", c.requiresBatteryNotLow());
        v.put("requires_storage_not_low", c.requiresStorageNotLow());
        db.getWritableDatabase().insertWithOnConflict("specs", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public SpecRecord getSpec(String id) {
        try (Cursor cur = db.getReadableDatabase().rawQuery("SELECT worker_class_name, required_network_type, requires_charging,"
                + " requires_battery_not_low, requires_storage_not_low FROM specs WHERE id = ?", new String[]{id})) {
            if (!cur.moveToFirst()) return null;
            Constraints c = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.values()[cur.getInt(1)])
                    .setRequiresCharging(cur.getInt(2) != 0)
                    .setRequiresBatteryNotLow(cur.getInt(3) != 0)
                    .setRequiresStorageNotLow(cur.getInt(4) != 0)
                    .build();
            return new SpecRecord(id, cur.getString(0), c);
        }
    }
}
