package lottiecache;

import android.content.Context;

/** Gives the animation network cache the context whose cache directory it lives in. */
public final class CacheDirProvider {
    public final Context context;

    public CacheDirProvider(Context context) {
        // Keeps the application context so that no activity is held.
        this.context = context.getApplicationContext();
    }
}
