package app.futures;

// The value a ResultFuture holds once cancelled.
public final class CancelledMarker {
    /**
     * Records the mayInterruptIfRunning flag that was passed to cancel.
     */
    public final boolean interrupted;

    public CancelledMarker(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
