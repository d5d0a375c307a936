// Stand-in for the FairBid SDK's BannerView: a plain frame that never receives a banner.
package com.fyber.fairbid.ads.banner.internal;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.lifecycle.AdDisplay;

public final class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    // The banner reported a new size: its view takes it.
    public static void a(BannerView bannerView, View banner, int width, int height) {
        banner.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    // Displays a fetched banner: none ever arrives here.
    public static void a(BannerView bannerView, BannerWrapper wrapper, AdDisplay display) {
        Log.i("BannerView", "no banner to display");
    }
}
