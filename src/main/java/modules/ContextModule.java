package modules;

import android.content.Context;

// Holds the application context that the component's parts are made with.
public final class ContextModule {
    public final Context context;

    /**
     * Stored as passed; callers supply the application context.
     */
    public ContextModule(Context context) {
        this.context = context;
    }
}
