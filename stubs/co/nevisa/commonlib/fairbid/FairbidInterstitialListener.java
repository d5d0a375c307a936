// Stand-in for the maker's common library interstitial listener: passes FairBid's request events to the show callback.
package co.nevisa.commonlib.fairbid;

import android.util.Log;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import adcallback.ShowCallback;

public final class FairbidInterstitialListener implements InterstitialListener {
    private final FairbidInterstitial interstitial;
    private final String name;
    private final ShowCallback callback;

    public FairbidInterstitialListener(FairbidInterstitial interstitial, String name, ShowCallback callback) {
        this.interstitial = interstitial;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onRequestStart(String placementId, String requestId) {
        Log.i(interstitial.tag, name + " > onRequestStart: " + placementId);
        if (callback != null) callback.onRequestStart(placementId);
    }

    @Override
    public void onUnavailable(String placementId) {
        interstitial.logFailure(name + " > onUnavailable: " + placementId);
        if (callback != null) callback.onUnavailable(placementId);
    }
}
