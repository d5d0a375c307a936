package surface;

// Told when a stream's transform changes.
public interface TransformInfoListener {
    /**
     * Each info is a full snapshot with final fields, never a partial update.
     */
    void onTransformChanged(TransformInfo info);
}
