// Stand-in for the maker's common library native ad loader: plain, no native ad loads.
package co.nevisa.commonlib.admob;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Calendar;

import adcallbacks.LoadListener;

public final class AdmobNativeLoader {
    public void loadNative(String adUnitId, LoadListener listener) {
        listener.onLoaded(null);
    }

    // A native ad arrived: log how long it took from the request, then pass it on.
    public static void handleNativeAd(AdmobNativeLoader loader, Calendar requested, LoadListener listener, NativeAd ad) {
        Log.i("AdmobNativeLoader", "native loaded in " + (System.currentTimeMillis() - requested.getTimeInMillis()) + " ms");
        listener.onLoaded(ad);
    }
}
