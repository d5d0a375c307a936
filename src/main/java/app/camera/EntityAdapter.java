package app.camera;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Inserts a Preference, replacing the row with the same key. */
final class EntityAdapter extends EntityInsertionAdapter<Preference> {
    /** owner and kind name the role that made the adapter; they do not change what it writes. */
    EntityAdapter(Object owner, RoomDatabase database, int kind) {
        // owner and kind are not stored. Only the database reaches the base class.
        super(database);
    }

    @Override
    protected String createQuery() {
        // OR REPLACE overwrites a row with the same key instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Preference preference) {
        statement.bindString(1, preference.key);
        // A null value is written as SQL NULL, since unboxing it for bindLong would throw.
        if (preference.value == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, preference.value);
        }
    }
}
