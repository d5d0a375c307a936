package viewcompat;

import androidx.core.view.WindowInsetsCompat;

// The insets builder used from API 30.
public class BuilderImpl30 extends BuilderImpl29 {
    /**
     * Adds nothing of its own; the core builder follows the running API level.
     */
    public BuilderImpl30() {
    }

    public BuilderImpl30(WindowInsetsCompat insets) {
        super(insets);
    }
}
