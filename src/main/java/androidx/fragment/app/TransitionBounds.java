package androidx.fragment.app;

import android.graphics.Rect;
import android.view.View;

// Fragment transition helpers (FragmentTransitionImpl's, protected in the served 1.3.6).
public final class TransitionBounds {
    private TransitionBounds() {
    }

    // The view's bounds in screen coordinates.
    public static void getBoundsOnScreen(View view, Rect rect) {
        // For example, a 100x50 view whose top-left is at (20, 40) on screen gives (20, 40, 120,
        // 90).
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
