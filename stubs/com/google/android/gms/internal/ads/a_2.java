// Stand-in for an AdMob SDK internal helper (obfuscated name): rethrows a cause unchanged, checked or not.
package com.google.android.gms.internal.ads;

public final class a_2 {
    public static void C(Throwable cause) {
        a_2.<RuntimeException>sneaky(cause);
    }

    // Called with an untyped value: a Throwable is rethrown, anything else passes.
    public static void C(Object value) {
        if (value instanceof Throwable) C((Throwable) value);
    }

    @SuppressWarnings("unchecked")

    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
