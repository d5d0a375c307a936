package androidx.fragment.app;

import android.view.View;

// A pending change to a fragment's view (SpecialEffectsController.Operation, package-private):
// the view and the visibility it ends with, or REMOVED.
public final class ViewOperation {
    /**
     * -1 is none of View.VISIBLE, INVISIBLE or GONE, so it cannot be mistaken for a visibility.
     */
    public static final int REMOVED = -1;
    public final View view;
    public final int finalState;

    public ViewOperation(View view, int finalState) {
        this.view = view;
        this.finalState = finalState;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {finalState = " + finalState + "} {view = " + view + "}";
    }
}
