package usecase;

// A surface a processor draws into for one consumer.
public interface SurfaceOutput {
    /**
     * CallbackDispatch closes the output before dropping its surface from the processor's maps.
     */
    void close();
}
