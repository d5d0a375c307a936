// Stand-in for the maker's common library FairBid interstitial: plain; placement targets are read from
// the stored preference "fairbid_interstitial_target_<name>" (none stored: 0, the placement is off).
package co.nevisa.commonlib.fairbid;

import android.util.Log;

import camera.PrefsUtil;

public final class FairbidInterstitial {
    public static FairbidInterstitial instance;

    public final String tag = "FairbidInterstitial";
    private final FairbidConfig config = new FairbidConfig();

    public FairbidInterstitial(int unused) {
    }

    public int getTarget(String name) {
        return PrefsUtil.getInt("fairbid_interstitial_target_" + name, 0);
    }

    public FairbidConfig getConfig() {
        return config;
    }

    public void logFailure(String message) {
        Log.e(tag, message);
    }
}
