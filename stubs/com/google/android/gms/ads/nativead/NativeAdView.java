// Stand-in for the AdMob SDK's NativeAdView: a plain frame that holds its ad and call-to-action view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View callToActionView;

    public NativeAdView(Context context) { super(context); }

    /**
     * Only stores the ad; AdMob's also registers it for clicks and impressions.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View view) { callToActionView = view; }
}
