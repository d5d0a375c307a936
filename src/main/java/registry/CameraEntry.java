package registry;

// A camera registered with the registry and its last known state.
public final class CameraEntry {
    public InternalState state;

    public CameraEntry(InternalState state) {
        // state is replaced by the registry while it holds its lock.
        this.state = state;
    }
}
