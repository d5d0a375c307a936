package app.tasks;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A screen's locale delegate; it registers itself as live on creation. */
public final class LocaleDelegateImpl extends LocaleDelegate {
    public final Context context;

    public LocaleDelegateImpl(Context context) {
        this.context = context;
        // Held weakly, so registering does not keep the screen or its context alive.
        activeDelegates.add(new WeakReference<>(this));
    }
}
