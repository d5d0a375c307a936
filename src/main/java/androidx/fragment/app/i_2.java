package androidx.fragment.app;

import android.view.ViewGroup;

// Runs operations' effects in a fragment container (DefaultSpecialEffectsController, package-private).
public final class i_2 {
    public final ViewGroup a;

    public i_2(ViewGroup container) {
        this.a = container;
    }

    // Puts the operation's view in its final state.
    public static void a(o1_2 operation) {
        if (operation.finalState == o1_2.REMOVED) {
            if (operation.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) operation.view.getParent()).removeView(operation.view);
            }
        } else {
            operation.view.setVisibility(operation.finalState);
        }
    }
}
