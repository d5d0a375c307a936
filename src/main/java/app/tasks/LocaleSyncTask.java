/*
 * Runs one of several startup actions against a Context, chosen by action. Action 0, on Android 13
 * and later, copies stored app locales into the platform locale service once, using the enabled
 * state of a marker service component as its done flag, and then marks the sync complete. Action 1
 * posts action 2 to a new single-thread pool, so the startup initializer runs off the calling
 * thread.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fyber.fairbid.internal.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSyncTask implements Runnable {
    public final Context context;
    /**
     * 0, 1 and 2 have their own branches; any other value takes the default branch.
     */
    public final int action;

    public LocaleSyncTask(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (action) {
            case 0:
                // API 33 is Android 13; on older versions this branch only sets the synced flag
                // below.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Once the service component is enabled, this sync is skipped on later runs.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        locale.LocaleSet localesByLanguageTags;
                        if (locale.Versions.isAtLeastT()) {
                            Object localeManager = null;
                            // The first live delegate that still has a context supplies the locale service
                            for (Object entry : LocaleDelegate.activeDelegates) {
                                LocaleDelegate appCompatDelegate = (LocaleDelegate) ((WeakReference) entry).get();
                                if (appCompatDelegate != null) {
                                    LocaleDelegateImpl appCompatDelegateImpl = (LocaleDelegateImpl) appCompatDelegate;
                                    Context context2 = appCompatDelegateImpl.context;
                                    if (context2 != null) {
                                        localeManager = context2.getSystemService(Context.LOCALE_SERVICE);
                                        break;
                                    }
                                }
                            }
                            // With no live delegate that has a context, the set falls back to
                            // EMPTY, which makes the restore below run.
                            if (localeManager != null) {
                                localesByLanguageTags = new locale.LocaleSet(new locale.PlatformLocaleSet(LocaleManagerBridge.getApplicationLocales(localeManager)));
                            } else {
                                localesByLanguageTags = locale.LocaleSet.EMPTY;
                            }
                        } else {
                            // Below T, the locales requested through the delegate are used,
                            // defaulting to EMPTY when none were recorded.
                            localesByLanguageTags = LocaleDelegate.requestedLocales;
                            if (localesByLanguageTags == null) {
                                localesByLanguageTags = locale.LocaleSet.EMPTY;
                            }
                        }
                        // Check if the locales object is empty, if so, retrieve and apply the stored locales
                        if (localesByLanguageTags.locales.isEmpty()) {
                            // Stored tags are applied only when no app locales are set, so
                            // existing platform locales are not overwritten; if the locale service
                            // is unavailable nothing is applied, yet the component is still
                            // enabled below.
                            String storedLocales = common.Utils.readStoredLocales(context);
                            Object systemService = context.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService != null) {
                                LocaleManagerBridge.setApplicationLocales(systemService, LocaleListBridge.forLanguageTags(storedLocales));
                            }
                        }
                        // Enabling the component marks the migration done so it runs once.
                        context.getPackageManager()
                                .setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every run of action 0, including below API 33 and when the component was
                // already enabled.
                LocaleDelegate.storedLocalesSynced = true;
                return;
            case 1:
                // With zero core threads and at most one, the pool creates a single thread for
                // this task, and with a zero keep-alive that thread can end once the queue is
                // empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new LocaleSyncTask(context, 2));
                return;
            case 2:
                // Runs on the pool thread started by action 1, not on the thread that ran action
                // 1.
                startup.Initializer.initialize(context, new actions.MultiAction(12), startup.Initializer.DEFAULT, false);
                return;
            default:
                Logger.a(context);
                return;
        }
    }
}
