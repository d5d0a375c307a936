package support;

// A switch read when work runs, not when it is queued.
public final class ToggleHolder {
    /**
     * volatile, so work running on another thread sees the latest value.
     */
    public volatile boolean enabled;
}
