package app.camera;

/** Carries an error to the task that rethrows it (TaskRunnable kind 5). */
public final class ErrorWrapper {
    public final Throwable cause;

    public ErrorWrapper(final Throwable cause) {
        // The throwable is kept as given, for the task to rethrow.
        this.cause = cause;
    }
}
