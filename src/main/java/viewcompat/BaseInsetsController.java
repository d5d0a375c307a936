package viewcompat;

import android.view.View;

// Controls the system bars of a view's window (before API 30).
public class BaseInsetsController {
    public View view;

    /**
     * The view may be null; nothing here checks it.
     */
    public BaseInsetsController(View view) {
        this.view = view;
    }
}
