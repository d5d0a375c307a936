package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

// The bars' stored window insets, which have no public API (package-private here).
public final class LayoutInsets {
    /**
     * Not instantiable; static access only.
     */
    private LayoutInsets() {
    }

    public static WindowInsetsCompat get(CollapsingToolbarLayout layout) {
        return layout.lastInsets;
    }

    /**
     * A plain field write: nothing is redrawn or laid out again, unlike apply.
     */
    public static void set(CollapsingToolbarLayout layout, WindowInsetsCompat insets) {
        layout.lastInsets = insets;
    }

    // Stores the insets if the bar fits system windows, redraws and relayouts on a change.
    public static WindowInsetsCompat apply(AppBarLayout bar, WindowInsetsCompat insets) {
        return bar.onWindowInsetChanged(insets);
    }
}
