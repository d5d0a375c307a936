// Stand-in for the FairBid SDK's AdDisplay: plain, an ad display that never shows.
package com.fyber.fairbid.common.lifecycle;

import android.util.Log;

import com.fyber.fairbid.internal.ActivityProvider;

public final class AdDisplay {
    // The activity check for a display finished: nothing is displayed.
    public static void a(ActivityProvider provider, ActivityProvider.a_2 listener, Boolean result, Throwable error) {
        Log.i("AdDisplay", "display result " + result + (error == null ? "" : ", " + error));
    }
}
