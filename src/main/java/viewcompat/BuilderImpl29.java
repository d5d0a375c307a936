package viewcompat;

import androidx.core.view.WindowInsetsCompat;

// The insets builder used from API 29.
public class BuilderImpl29 extends BuilderImpl20 {
    /**
     * Calls the parent's no-argument constructor, so it starts from empty insets.
     */
    public BuilderImpl29() {
    }

    public BuilderImpl29(WindowInsetsCompat insets) {
        super(insets);
    }
}
