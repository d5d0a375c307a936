// Stand-in for the maker's common library consent completion: ends the flow with whether ads may be requested.
package co.nevisa.commonlib.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zza;

import adcallbacks.ConsentListener;
import consent.ConsentError;

public final class ConsentCompletion {
    private final Activity activity;
    private final AdmobConsent owner;
    private final ConsentListener listener;

    public ConsentCompletion(Activity activity, AdmobConsent owner, ConsentListener listener) {
        this.activity = activity;
        this.owner = owner;
        this.listener = listener;
    }

    public void finish(ConsentError error) {
        if (error != null) Log.e("AdmobConsent", "consent form: " + error.errorCode + " " + error.message);
        listener.onConsent(zza.zza(activity).zzb().canRequestAds());
    }
}
