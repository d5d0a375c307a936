package viewcompat;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

// Builds window insets (core picks the platform builder for the API level).
public class BuilderImpl20 {
    private final WindowInsetsCompat.Builder builder;

    public BuilderImpl20() {
        builder = new WindowInsetsCompat.Builder();
    }

    /**
     * Starts from the given insets; later setters replace only what they set.
     */
    public BuilderImpl20(WindowInsetsCompat insets) {
        builder = new WindowInsetsCompat.Builder(insets);
    }

    /**
     * Replaces only the system window insets; other inset types keep their values.
     */
    public void setSystemWindowInsets(Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public WindowInsetsCompat build() {
        return builder.build();
    }
}
