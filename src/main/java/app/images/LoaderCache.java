/*
 * Shares one BackgroundLoader per key through a static map, so repeated requests for a key get the
 * same loader and the same listeners.
 */
package app.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.activity.MultiTaskRunnable;

import java.io.InputStream;
import java.util.HashMap;

import app.io.IoUtils;

// Decodes each keyed image stream once; a key already loading or loaded closes the new stream unread.
public final class LoaderCache {
    public static final HashMap<String, BackgroundLoader<Bitmap>> cache = new HashMap<>();

    public static BackgroundLoader<Bitmap> fromStream(InputStream stream, String key) {
        // Lookup and insert happen under one lock, so two fromStream calls with the same key
        // cannot both start a decode.
        synchronized (cache) {
            BackgroundLoader<Bitmap> loader = cache.get(key);
            if (loader != null) {
                new MultiTaskRunnable(stream, 28).run();
                return loader;
            }
            loader = new BackgroundLoader<>(() -> {
                try {
                    return BitmapFactory.decodeStream(stream);
                } finally {
                    // Closes the stream after decoding, whether or not decodeStream succeeded.
                    IoUtils.closeQuietly(stream);
                }
            });
            cache.put(key, loader);
            return loader;
        }
    }
}
