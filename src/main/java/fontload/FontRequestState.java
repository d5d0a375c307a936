/*
 * Fetches the font described by a FontRequest through FontsContractCompat and reports the typeface
 * or the error to a FontRequestCallback. The executor must be assigned, under lock, before load is
 * called; load runs the fetch on it.
 */
package fontload;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

import loader.FontRequestCallback;

// Fetches the requested font from its provider on the executor set under lock.
public final class FontRequestState {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final FontRequest request;

    public FontRequestState(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(FontRequestCallback callback) {
        final Executor ex;
        // Only the read of the executor is held under lock, so the fetch itself runs without it; a
        // null executor at this point throws NullPointerException in the caller.
        synchronized (lock) {
            ex = executor;
        }
        ex.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                // A status other than 0, or a build that gives no typeface, both end as the same
                // RuntimeException carrying the status code, which the catch below hands to
                // onFailed.
                Typeface typeface = result.getStatusCode() == 0 ? FontsContractCompat.buildTypeface(context, null, result.getFonts()) : null;
                if (typeface == null) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                callback.onLoaded(typeface);
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
