// Stand-in for the maker's common library rewarded ad loader: holds its state.
package co.nevisa.commonlib.admob;

import android.content.Context;

public final class RewardedAdLoader {
    public final RewardedAdLoaderState state;

    public RewardedAdLoader(Context context) {
        state = new RewardedAdLoaderState(context);
    }
}
