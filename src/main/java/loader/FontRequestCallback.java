package loader;

// Told once when a font load ends.
public interface FontRequestCallback {
    void onLoaded(Object font);

    /**
     * error is the cause of the failed load.
     */
    void onFailed(Throwable error);
}
