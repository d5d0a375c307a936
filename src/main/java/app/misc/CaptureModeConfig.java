package app.misc;

// A capture's flash mode; mode 1 means the torch serves as the flash.
public final class CaptureModeConfig implements CaptureModeSpec {
    public final int mode;

    /**
     * The mode is stored as given, without checking.
     */
    public CaptureModeConfig(int mode) {
        this.mode = mode;
    }
}
