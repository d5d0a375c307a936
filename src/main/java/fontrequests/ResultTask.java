/*
 * Delivers a stored typeface to a FontsContractCompat callback when run, as a Runnable that can be
 * handed to any executor or handler.
 */
package fontrequests;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

// Hands a retrieved typeface to the request's callback.
public final class ResultTask implements Runnable {
    private final FontRequestCallback callback;
    private final Object value;

    public ResultTask(Object owner, FontRequestCallback callback, Object value, int kind) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // The stored value must be a Typeface or null; anything else throws ClassCastException
        // here.
        callback.onTypefaceRetrieved((Typeface) value);
    }
}
