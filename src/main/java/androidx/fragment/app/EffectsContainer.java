package androidx.fragment.app;

import android.view.ViewGroup;

// Runs operations' effects in a fragment container (DefaultSpecialEffectsController, package-private).
public final class EffectsContainer {
    public final ViewGroup a;

    public EffectsContainer(ViewGroup container) {
        this.a = container;
    }

    // Puts the operation's view in its final state.
    public static void applyFinalState(ViewOperation operation) {
        // REMOVED detaches the view from its parent. Any other final state is passed to
        // setVisibility as a visibility value.
        if (operation.finalState == ViewOperation.REMOVED) {
            // A view without a ViewGroup parent is left as it is.
            if (operation.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) operation.view.getParent()).removeView(operation.view);
            }
        } else {
            operation.view.setVisibility(operation.finalState);
        }
    }
}
