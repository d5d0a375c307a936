// Stand-in for the maker's common library native-ad result: the loaded ad, or null.
package co.nevisa.commonlib.admob.models;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeObject {
    private final NativeAd nativeAd;

    public NativeObject(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public NativeAd getNativeAd() { return nativeAd; }
}
