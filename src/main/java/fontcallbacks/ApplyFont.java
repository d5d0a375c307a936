package fontcallbacks;

import android.graphics.Typeface;

// Applies a loaded font.
public interface ApplyFont {
    void onTypefaceChanged(Typeface typeface);
}
