package emoji;

import android.content.Context;

// Loads the emoji font in the background for this context.
public final class EmojiLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        // Keeping the application context avoids holding on to a short-lived activity context.
        this.context = context.getApplicationContext();
    }
}
