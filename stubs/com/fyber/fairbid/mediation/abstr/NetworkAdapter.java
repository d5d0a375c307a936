// Stand-in for the FairBid SDK's NetworkAdapter: plain, a network that never fills.
package com.fyber.fairbid.mediation.abstr;

import android.util.Log;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sh_2;

public final class NetworkAdapter {
    public static void a(NetworkAdapter adapter, sh_2 display, BannerWrapper banner, Boolean started, Throwable error) {
        Log.i("NetworkAdapter", "no banner");
    }

    // The adapter started: its fetch ends with no fill.
    public static void a(NetworkAdapter adapter, FetchOptions options, SettableFuture future, Boolean started, Throwable error) {
        future.setException(error != null ? error : new Exception("No fill for " + options.placementId));
    }

    public static void a(NetworkAdapter adapter, Constants.AdType adType, sh_2 display, Boolean started, Throwable error) {
        Log.i("NetworkAdapter", "no " + adType + " ad");
    }
}
