package compat;

import android.os.Handler;

// The handler camera callbacks are delivered on.
public final class HandlerHolder {
    public final Handler handler;

    /**
     * The handler is stored as given; null is not rejected.
     */
    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
