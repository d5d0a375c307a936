// Stand-in for the FairBid SDK's InterstitialListener: the request callbacks the app's listener receives.
package com.fyber.fairbid.ads.interstitial;

public interface InterstitialListener {
    void onRequestStart(String placementId, String requestId);

    void onUnavailable(String placementId);
}
