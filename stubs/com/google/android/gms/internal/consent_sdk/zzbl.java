// Stand-in for the consent SDK's form-loaded handler (obfuscated name): the form's dismissal finishes the flow.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import co.nevisa.commonlib.admob.ConsentCompletion;

public final class zzbl {
    private final ConsentCompletion completion;

    public zzbl(Activity activity, ConsentCompletion completion) {
        this.completion = completion;
    }

    // A loaded form is shown and dismissed; with no form UI here that is at once.
    public void onConsentFormLoadSuccess() {
        completion.finish(null);
    }
}
