// Stand-in for the maker's common library AdMob ad controller: plain, no ad loads.
package co.nevisa.commonlib.admob;

import adcallbacks.EndListener;

public final class AdmobAdController {
    public void loadAd(String adUnitId, EndListener endListener) {
        if (endListener != null) endListener.onEnd(false);
    }
}
