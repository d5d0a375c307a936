// Stand-in for the maker's common library FairBid controller: plain, holds the served ad settings and answers "no ad".
package co.nevisa.commonlib.fairbid;

import java.util.ArrayList;

import callbacks.AdListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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

    /** Hands the request to onReady to attach listeners; no ad: each listener hears the request and "unavailable". */
    public void loadAd(String name, Function1<AdTask, Unit> onReady) {
        onReady.invoke(new AdTask(name));
    }

    public static final class AdTask {
        private final String name;

        AdTask(String name) { this.name = name; }

        public void addListener(String placement, AdListener listener) {
            listener.onRequestStart(placement, name);
            listener.onUnavailable(placement);
        }
    }
}
