package barcode;

/** The symbol was read but its error correction could not repair the codewords. */
public final class ChecksumError extends Exception {
    private static final ChecksumError INSTANCE = new ChecksumError();

    private ChecksumError() {
        // No message, cause, suppression or stack trace, so one shared instance can be thrown
        // anywhere.
        super(null, null, false, false);
    }

    public static ChecksumError instance() {
        return INSTANCE;
    }
}
