// Stand-in for the maker's common library AdMob controller: plain, holds the served ad settings and answers "no ad".
package co.nevisa.commonlib.admob;

import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.ArrayList;

import listeners.RewardListener;

public class AdmobController {
    private static final AdmobController INSTANCE = new AdmobController();
    public final String tag = "AdmobController";
    private String keys;
    private boolean enabled;
    private ArrayList<String> interstitialTargets, rewardTargets, rewardInterstitialTargets, nativeTargets;

    public static AdmobController getInstance() { return INSTANCE; }

    public void setKeys(String keys) { this.keys = keys; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setInterstitialTargets(ArrayList<String> targets) { interstitialTargets = targets; }
    public void setRewardTargets(ArrayList<String> targets) { rewardTargets = targets; }
    public void setRewardInterstitialTargets(ArrayList<String> targets) { rewardInterstitialTargets = targets; }
    public void setNativeTargets(ArrayList<String> targets) { nativeTargets = targets; }

    /** Ads are off until the settings enable AdMob. */
    public boolean isAdOff(String placement) { return !enabled; }

    public boolean canShowRewarded() { return enabled; }

    public void showInterstitial(String placement) { }

    public void loadRewarded(String placement, ServerSideVerificationOptions options) { }

    public void showRewarded(String placement, ServerSideVerificationOptions options, RewardListener listener) { noFill(listener); }

    public void showReward(String placement, ServerSideVerificationOptions options, RewardListener listener) { noFill(listener); }

    public void showRewardedInterstitialWithCallback(String placement, ServerSideVerificationOptions options, RewardListener listener) {
        noFill(listener);
    }

    private static void noFill(RewardListener listener) {
        if (listener != null) listener.onFail("no fill");
    }
}
