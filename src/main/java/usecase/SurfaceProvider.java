package usecase;

// Answers a stream's surface requests (a preview view, a test, ...).
public interface SurfaceProvider {
    /**
     * Answer with provideSurface; a cancelled or already answered request refuses the offer.
     */
    void onSurfaceRequested(SurfaceRequest request);
}
