package showcallbacks;

// What the app hears back from a FairBid placement show.
public interface Callback {
    void onUnavailable(String reason);

    /**
     * Only the placement id is passed here; no failure detail reaches the app.
     */
    void onShowFailure(String placementId);
}
