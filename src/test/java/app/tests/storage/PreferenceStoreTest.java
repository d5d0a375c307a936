/*
 * Checks the Room-backed preference store. A long written with insertEntity reads back, and both a
 * missing key and a stored null read as null. Inserting the same key again replaces the stored
 * value.
 */
package app.tests.storage;

import static org.junit.Assert.*;

import androidx.room.Room;
import app.camera.CameraHelper;
import app.camera.Preference;
import database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void storedLongReadBackAndMissingIsNull() {
        // Main-thread queries are allowed because the test calls the store synchronously on the
        // test thread.
        Database db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), Database.class, "prefs.db").allowMainThreadQueries().build();
        CameraHelper prefs = new CameraHelper(db, 1);
        prefs.insertEntity(new Preference("last_sync", 42L));
        prefs.insertEntity(new Preference("cleared", null));
        assertEquals(Long.valueOf(42L), prefs.getLongPreference("last_sync"));
        assertNull(prefs.getLongPreference("missing"));
        assertNull(prefs.getLongPreference("cleared"));
        prefs.insertEntity(new Preference("last_sync", 7L)); // same key replaces the row
        assertEquals(Long.valueOf(7L), prefs.getLongPreference("last_sync"));
        db.close();
    }
}
