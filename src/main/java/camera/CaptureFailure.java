package camera;

// A capture that failed; reason is a CaptureFailure.REASON_* value.
public final class CaptureFailure {
    public final int reason;

    public CaptureFailure(int reason) {
        // reason is stored unchecked; values outside REASON_* are kept as given.
        this.reason = reason;
    }
}
