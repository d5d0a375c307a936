// Stand-in for the maker's common library FairBid controller: plain, holds the served ad settings and answers "no ad".
package co.nevisa.commonlib.fairbid;

import java.util.ArrayList;

public class FairbidController {
    private static final FairbidController INSTANCE = new FairbidController();
    private String keys;
    private boolean enabled;
    private ArrayList<String> interstitialTargets, rewardTargets;

    public static FairbidController getInstance() { return INSTANCE; }

    public void setKeys(String keys) { this.keys = keys; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setInterstitialTargets(ArrayList<String> targets) { interstitialTargets = targets; }
    public void setRewardTargets(ArrayList<String> targets) { rewardTargets = targets; }
}
