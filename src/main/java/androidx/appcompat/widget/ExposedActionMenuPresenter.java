package androidx.appcompat.widget;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

// The action menu presenter (ActionMenuPresenter is package-private): exposes what its popup
// callback reads and sets.
public class ExposedActionMenuPresenter extends ActionMenuPresenter {
    public ExposedActionMenuPresenter(Context context) {
        super(context);
    }

    public MenuBuilder c() {
        return mMenu;
    }

    public MenuPresenter.Callback e() {
        return getCallback();
    }

    public void y(int openSubMenuId) {
        mOpenSubMenuId = openSubMenuId;
    }
}
