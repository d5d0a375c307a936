package status;

// Why a camera is in its state; code 4 is a stream configuration error.
public final class StateError {
    public final int code;
    public final Throwable cause;

    public StateError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    @Override
    public boolean equals(Object o) {
        // Throwable does not override equals, so causes match only when they are the same instance
        // or both null.
        return o instanceof StateError && ((StateError) o).code == code && java.util.Objects.equals(((StateError) o).cause, cause);
    }

    @Override
    public int hashCode() {
        // This agrees with equals; a null cause hashes to 0.
        return code * 31 + java.util.Objects.hashCode(cause);
    }

    @Override
    public String toString() {
        return "StateError{code=" + code + ", cause=" + cause + "}";
    }
}
