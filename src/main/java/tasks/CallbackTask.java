/*
 * Holds a font request failure so it can be run later on some thread; run passes the stored reason
 * to the callback's onTypefaceRequestFailed.
 */
package tasks;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

// Hands a failure code to a font request's callback.
public final class CallbackTask implements Runnable {
    private final FontRequestCallback callback;
    private final int reason;

    public CallbackTask(Object owner, FontRequestCallback callback, int reason, int kind, int flags) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
