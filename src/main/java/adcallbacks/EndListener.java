package adcallbacks;

// Told when an ad step ends, and whether it completed.
public interface EndListener {
    void onEnd(boolean complete);
}
