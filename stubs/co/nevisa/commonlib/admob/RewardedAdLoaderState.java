// Stand-in for the maker's common library rewarded loader state: retry count and the load callback.
package co.nevisa.commonlib.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdLoaderState {
    public final String tag = "RewardedAdLoader";
    public final Context context;
    public int retryCount;
    public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Log.i(tag, "onAdFailedToLoad: " + error.getMessage());
        }
    };

    public RewardedAdLoaderState(Context context) {
        this.context = context;
    }
}
