package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

// ActionMenuView's menu callback (its private MenuBuilderCallback): forwards to the view's
// package-private listeners, which have no public getters.
public interface ActionMenuViewCallbacks {
    static boolean onMenuItemClick(ActionMenuView view, MenuItem item) {
        // With no listener set, the click counts as not handled and false is returned.
        return view.mOnMenuItemClickListener != null && view.mOnMenuItemClickListener.onMenuItemClick(item);
    }

    static void onMenuModeChange(ActionMenuView view, MenuBuilder menu) {
        // With no callback set, the mode change is dropped.
        if (view.mMenuBuilderCallback != null) {
            view.mMenuBuilderCallback.onMenuModeChange(menu);
        }
    }
}
