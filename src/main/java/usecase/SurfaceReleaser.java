package usecase;

// Frees an image reader or surface once the stream that used it has ended.
public interface SurfaceReleaser {
    /**
     * Call only once the stream is over; the reader or surface must not be used afterwards.
     */
    void release();
}
