// Stand-in for the AdMob SDK's RewardedAd: plain, every load answers "no fill".
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Fails at once, inside load; AdMob answers load later.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
    }
}
