package usecase;

// Sent by an output to its owner: the consumer asks for the output to be closed.
public final class SurfaceOutputEvent {
    public final SurfaceOutput surfaceOutput;

    /**
     * surfaceOutput names the output to close; it is stored as given.
     */
    public SurfaceOutputEvent(SurfaceOutput surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }
}
