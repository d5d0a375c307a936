// Stand-in for the consent SDK's form loader (obfuscated name): plain, there is never a form to load.
package com.google.android.gms.internal.consent_sdk;

import consent.ConsentError;

public final class zzbn {
    public void zzb(zzbl onLoaded, zzbm onFailed) {
        onFailed.onConsentFormLoadFailure(new ConsentError(3, "No available form can be built."));
    }
}
