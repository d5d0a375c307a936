/*
 * Forwards a font load's success or failure to the wrapped callback, then shuts down the executor
 * that did the loading once that one outcome is delivered.
 */
package fontload;

import java.util.concurrent.ThreadPoolExecutor;

import loader.FontRequestCallback;

// Passes the outcome on, then shuts the loading executor down.
public final class FontCallbackWrapper implements FontRequestCallback {
    private final FontRequestCallback callback;
    private final ThreadPoolExecutor executor;

    public FontCallbackWrapper(FontRequestCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object font) {
        // The finally block shuts the executor down even if the callback throws; the exception
        // still reaches the caller, and shutdown lets tasks already queued finish.
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
