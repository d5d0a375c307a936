package fontrequests;

// The outcome of a font request: status 0 with the typeface, or a failure code.
public final class FontResult {
    public final Object value;
    public final int status;

    public FontResult(Object value, int status) {
        this.value = value;
        this.status = status;
    }
}
