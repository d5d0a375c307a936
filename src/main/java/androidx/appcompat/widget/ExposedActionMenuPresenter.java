package androidx.appcompat.widget;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

// The action menu presenter (ActionMenuPresenter is package-private): exposes what its popup
// callback reads and sets.
public class ExposedActionMenuPresenter extends ActionMenuPresenter {
    public ExposedActionMenuPresenter(Context context) {
        super(context);
    }

    /**
     * Plain accessors to ActionMenuPresenter's protected fields. Neither one changes any other
     * state.
     */
    public MenuBuilder getMenu() {
        return mMenu;
    }

    public void setOpenSubMenuId(int openSubMenuId) {
        mOpenSubMenuId = openSubMenuId;
    }
}
