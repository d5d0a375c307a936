package barcode;

// Where the barcode decoder comes from: the app ships its own (ML Kit's "thick" module).
public final class BarcodeModule {
    private BarcodeModule() {
    }

    /**
     * Always true: the decoder is bundled in the app.
     */
    public static boolean isBundled() {
        return true;
    }
}
