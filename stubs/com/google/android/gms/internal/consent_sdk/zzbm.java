// Stand-in for the consent SDK's form-failure handler (obfuscated name): a failed form load finishes the flow.
package com.google.android.gms.internal.consent_sdk;

import co.nevisa.commonlib.admob.ConsentCompletion;
import consent.ConsentError;

public final class zzbm {
    private final ConsentCompletion completion;

    public zzbm(ConsentCompletion completion) {
        this.completion = completion;
    }

    public void onConsentFormLoadFailure(ConsentError error) {
        completion.finish(error);
    }
}
