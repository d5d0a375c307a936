package app.tasks;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import locale.LocaleSet;

/** The app's per-screen locale delegates and the locale state shared by them. */
public abstract class LocaleDelegate {
    /** Live delegates, newest last. */
    public static final Set<WeakReference<LocaleDelegate>> activeDelegates = new CopyOnWriteArraySet<>();
    /** Locales requested by the app before API 33 (null when none). */
    public static LocaleSet requestedLocales;
    /** Set once the stored locales were synced to the platform. */
    public static volatile boolean storedLocalesSynced;
}
