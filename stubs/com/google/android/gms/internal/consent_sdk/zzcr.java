// Stand-in for the consent SDK's thread check (obfuscated name): forms are loaded on the main thread only.
package com.google.android.gms.internal.consent_sdk;

import android.os.Looper;

public final class zzcr {
    public static void zza() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method is not called on the main thread");
        }
    }
}
