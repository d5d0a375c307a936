package adcallback;

// What the app hears back from an interstitial show request.
public interface ShowCallback {
    void onRequestStart(String placementId);

    void onUnavailable(String reason);
}
