// Stand-in for the consent SDK's ConsentInformation (obfuscated name): plain, no consent needed unless a caller sets otherwise.
package com.google.android.gms.internal.consent_sdk;

public final class zzj {
    public boolean requestAllowed = true;

    public boolean canRequestAds() {
        return requestAllowed;
    }
}
