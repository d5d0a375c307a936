// Stand-in for the maker's common library AdMob controller: plain, holds the served ad settings and answers "no ad".
package co.nevisa.commonlib.admob;

import java.util.ArrayList;

public class AdmobController {
    private static final AdmobController INSTANCE = new AdmobController();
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
}
