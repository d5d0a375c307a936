package barcode;

/** The symbol's structure could not be read (format, version or bit stream). */
public final class FormatError extends Exception {
    private static final FormatError INSTANCE = new FormatError();

    private FormatError() {
        // No message, cause, suppression or stack trace, so the shared instance is cheap to throw.
        super(null, null, false, false);
    }

    public static FormatError instance() {
        return INSTANCE;
    }
}
