package app.tasks;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Calls on the API 33 LocaleManager, given as the untyped system service. */
final class LocaleManagerBridge {
    /**
     * localeManager must be a LocaleManager, which exists only from API 33, else
     * ClassCastException.
     */
    static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
