// Stand-in for ML Kit barcode internals: a built options record.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzqa {
    public zzpj options;

    public zzqa zzb(zzpj options) {
        this.options = options;
        return this;
    }

    public zzqa zzc() {
        return this;
    }
}
