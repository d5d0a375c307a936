package fontrequests;

import android.graphics.Typeface;

// Applies a loaded font.
public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
