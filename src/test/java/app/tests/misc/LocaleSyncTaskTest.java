/*
 * Runs LocaleSyncTask under Robolectric against a locales file written to the app's private
 * storage. It checks that the stored tag reaches LocaleManager and that the metadata holder
 * service component ends in enabled state 1. It also checks that the static storedLocalesSynced
 * flag is raised, so a later run with different stored tags leaves the locales as they were.
 */
package app.tests.misc;

import static org.junit.Assert.*;

import android.app.*;
import android.content.ComponentName;
import android.os.LocaleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import app.tasks.LocaleDelegate;
import app.tasks.LocaleSyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocaleSyncTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Overwrites the file with a single locales element whose application_locales attribute holds
     * tags; mode 0 is private.
     */
    private void store(String tags) throws Exception {
        try (FileOutputStream out = app.openFileOutput(common.Utils.LOCALES_FILE, 0)) {
            out.write(("<locales application_locales=\"" + tags + "\" />").getBytes());
        }
    }

    @Test
    public void storedLocalesAppliedOnceAndComponentEnabled() throws Exception {
        LocaleManager lm = app.getSystemService(LocaleManager.class);
        ComponentName holder = new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        store("fr");
        // The flag is static and outlives a single run, so it is reset first to make the first run
        // act as if no sync has happened yet.
        LocaleDelegate.storedLocalesSynced = false;
        new LocaleSyncTask(app, 0).run();
        assertEquals(LocaleList.forLanguageTags("fr"), lm.getApplicationLocales());
        assertEquals(1, app.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(LocaleDelegate.storedLocalesSynced);
        // With the flag already set, this run ignores the new de tag and fr stays applied.
        store("de");
        new LocaleSyncTask(app, 0).run();
        assertEquals(LocaleList.forLanguageTags("fr"), lm.getApplicationLocales());
    }
}
