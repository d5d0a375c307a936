/*
 * Room implementation of Database with one table, Preference. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates or drops the table and, on open, records the database and
 * starts the invalidation tracker; the helper is then passed to the configured SQLite open helper
 * factory. The invalidation tracker watches Preference so that observers hear of writes, and
 * clearAllTables empties the table inside a transaction.
 */
package database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** The schema of Database, found by Room under this name. */
public final class Database_Impl extends Database {
    /**
     * Used as both the identity and the legacy hash. Room stores it and compares it on open, so a
     * schema change without a new value makes the open fail with a mismatch.
     */
    private static final String IDENTITY_HASH = "preference-v1";

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 given to Delegate is the schema version.
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // key is the primary key, so there is one row per key, and long_value may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this when a destructive migration applies.
                db.execSQL("DROP TABLE IF EXISTS `Preference`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialized on the same
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // A null config.name gives an in-memory database.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // This table name must match the created table, or observers of Preference never fire.
        return new InvalidationTracker(this, "Preference");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM `Preference`");
            // Without this call, endTransaction rolls the delete back.
            db.setTransactionSuccessful();
        } finally {
            // Placed in finally so a failing DELETE still ends the transaction, which then rolls
            // back.
            db.endTransaction();
        }
    }
}
