package com.belvetec.ang.ui;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import app.tasks.LocaleDelegate;
import app.tasks.LocaleDelegateImpl;
import app.tasks.LocaleSyncTask;
import core.AppPrefs;

/**
 * Base of the app's screens: the SIM operator that selects the server list, the rewarded-ad
 * verification options, the time the app was last open, and the stored-locales sync on the first start.
 */
public class BaseActivity extends AppCompatActivity {
    private final LocaleDelegate localeDelegate = new LocaleDelegateImpl(this);
    private ServerSideVerificationOptions serverSideVerificationOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs synchronously on the UI thread whenever storedLocalesSynced is false.
        if (!LocaleDelegate.storedLocalesSynced) new LocaleSyncTask(getApplicationContext(), 0).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, in epoch milliseconds.
        AppPrefs.INSTANCE.getMMKV().encode("appOpenedTime", System.currentTimeMillis());
    }

    /** The SIM operator code (MCC+MNC); "0" without a SIM. */
    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing telephony service, a null operator and an empty one all give "0", so the list
        // URL always ends in a segment.
        return operator == null || operator.isEmpty() ? "0" : operator;
    }

    public void initServerSideVerificationOptions() {
        // The device id becomes the user id sent with rewarded-ad verification.
        serverSideVerificationOptions = new ServerSideVerificationOptions.Builder()
                .setUserId(AppPrefs.INSTANCE.getDeviceId()).build();
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        // Built on first use and reused afterwards.
        if (serverSideVerificationOptions == null) initServerSideVerificationOptions();
        return serverSideVerificationOptions;
    }
}
