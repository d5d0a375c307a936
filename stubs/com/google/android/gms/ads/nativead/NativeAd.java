// Stand-in for the AdMob SDK's NativeAd: plain, with its loaded-listener type.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
