package signal;

// Told when the work it watches is cancelled.
public interface CancelListener {
    /**
     * Called when the watched work is cancelled; the implementer stops its animator there.
     */
    void cancelAnimator();
}
