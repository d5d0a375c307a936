// Stand-in for the maker's common library rewarded-ad listener (co.nevisa.commonlib): the ad's load, failure, reward and dismissal.
package listeners;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface RewardListener {
    void onLoad();

    void onFail(Object error);

    void onUserEarnedReward(RewardItem rewardItem);

    void onAdDismissed();
}
