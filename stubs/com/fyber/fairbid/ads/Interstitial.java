// Stand-in for the FairBid SDK's Interstitial: plain, every request starts and answers "no ad".
package com.fyber.fairbid.ads;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Interstitial {
    private static InterstitialListener listener;
    private static final Set<String> manualPlacements = new HashSet<>();

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void disableAutoRequesting(String placementId) {
        manualPlacements.add(placementId);
    }

    /**
     * FairBid may fill a placement and report availability later; here each request reports
     * unavailable at once.
     */
    public static void request(String placementId) {
        if (listener == null) return;
        listener.onRequestStart(placementId, UUID.randomUUID().toString());
        listener.onUnavailable(placementId);
    }
}
