package support;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

// The activity delegate's status-bar guard (appcompat's is package-private): while the action mode
// bar shows, it moves below the status bar, the guard paints behind it and the top inset is used up.
public final class DelegateImpl {
    public View actionModeView;
    public View statusGuard;
    public boolean overlayActionMode;

    // Returns the top inset left for the content.
    public int updateStatusGuard(WindowInsetsCompat insets, Rect rect) {
        // Insets take priority over rect; with neither, the top inset is 0.
        int top = insets != null ? insets.getSystemWindowInsetTop() : rect != null ? rect.top : 0;
        boolean show = false;
        if (actionModeView != null && actionModeView.isShown()
                && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) actionModeView.getLayoutParams();
            // Layout params are set only when the margin changes, which avoids a needless
            // relayout.
            if (lp.topMargin != top) {
                lp.topMargin = top;
                actionModeView.setLayoutParams(lp);
            }
            show = statusGuard != null;
            // Without overlay, the guard takes the status bar's space and the content gets no top
            // inset. With overlay, the content keeps the inset.
            if (show && !overlayActionMode) {
                top = 0;
            }
        }
        // The guard is hidden whenever the action mode bar is not showing.
        if (statusGuard != null) {
            statusGuard.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return top;
    }
}
