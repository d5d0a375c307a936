package textlayout;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

// Pads a view for window insets, starting from its original padding.
public interface PaddingInsetsListener {
    /**
     * padding holds the original padding, so applying insets again does not add to it.
     */
    WindowInsetsCompat onApplyPaddingInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding);
}
