package preview;

// Whether the preview shows camera frames.
public enum PreviewStreamState {
    /**
     * The initial value of PreviewView.streamState, before any frame arrives.
     */
    IDLE,
    STREAMING
}
