package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

// Sets the visibility of transitioning views (fragment's FragmentTransition.setViewVisibility,
// package-private in the served 1.3.6).
public final class TransitionViewVisibility {
    public static void setViewVisibility(int visibility, ArrayList views) {
        // A null list does nothing. Otherwise every element must be a View, or the cast throws.
        if (views == null) return;
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
