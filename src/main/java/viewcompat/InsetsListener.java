package viewcompat;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

// Handles window insets given to a view.
public interface InsetsListener {
    /**
     * The returned insets may be the given ones unchanged.
     */
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets);
}
