package viewcompat;

import android.view.View;
import android.view.WindowInsetsController;

// Controls the system bars through the platform controller (API 30 and up).
public class Api30InsetsController extends BaseInsetsController {
    public WindowInsetsController controller;

    public Api30InsetsController(View view) {
        super(view);
        // A null view leaves controller null, so callers must check it before use.
        if (view != null) {
            controller = view.getWindowInsetsController();
        }
    }
}
