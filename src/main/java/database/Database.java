package database;

import androidx.room.RoomDatabase;

/**
 * The app's preferences database (table Preference: key, long_value). Open it with
 * Room.databaseBuilder(context, Database.class, name); Database_Impl holds the table.
 */
public abstract class Database extends RoomDatabase {
    /** Throws when called inside a suspending (coroutine) transaction. */
    public void assertAccessAllowed() {
        // Delegates to Room's check on the current thread's transaction.
        assertNotSuspendingTransaction();
    }
}
