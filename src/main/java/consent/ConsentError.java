package consent;

// A consent lookup or form error: its code and message.
public final class ConsentError {
    public final int errorCode;
    public final String message;

    /**
     * Both values are stored as given; message may be null.
     */
    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
