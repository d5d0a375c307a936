package animation;

import android.animation.ValueAnimator;

// Gives the animator it drives.
public interface AnimatorProvider {
    /**
     * Callers get a ValueAnimator, so they can read its animated value and fraction.
     */
    ValueAnimator getAnimator();
}
