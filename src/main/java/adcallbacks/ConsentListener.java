package adcallbacks;

// Told at the end of the consent flow whether ads may be requested.
public interface ConsentListener {
    void onConsent(boolean canRequestAds);
}
