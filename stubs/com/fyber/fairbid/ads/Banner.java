// Stand-in for the FairBid SDK's Banner: plain, no banner is ever shown.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.util.Log;

import com.fyber.fairbid.ads.banner.BannerOptions;

public final class Banner {
    // Shows the banner for a placement once its id is known: here there is no ad.
    public static void a(BannerOptions options, Activity activity, int placementId) {
        Log.i("Banner", "no banner for placement " + placementId);
    }
}
