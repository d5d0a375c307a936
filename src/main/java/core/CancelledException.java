package core;

// A camera control operation was cancelled by a newer one.
public final class CancelledException extends Exception {
    /**
     * The message is passed on unchanged.
     */
    public CancelledException(String message) {
        super(message);
    }
}
