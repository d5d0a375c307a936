// Stand-in for the maker's common library FairBid manager: plain, has no ad to show.
package co.nevisa.commonlib.fairbid;

import com.fyber.fairbid.ads.ShowOptions;

import showcallbacks.Callback;

public final class FairBidManager {
    public static FairBidManager instance;

    public FairBidManager(int unused) {
    }

    public void show(String placementId, ShowOptions options, Callback callback) {
        callback.onShowFailure(placementId);
    }
}
