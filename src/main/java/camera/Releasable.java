package camera;

// Something whose resources can be given back.
public interface Releasable {
    /**
     * What release frees is up to each implementer.
     */
    void release();
}
