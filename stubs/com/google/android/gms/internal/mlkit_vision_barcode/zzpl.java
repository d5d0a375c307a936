// Stand-in for ML Kit barcode internals: a logging event under construction.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzpl {
    public zzpi type;
    public zzqa options;

    public zzpl zze(zzpi type) {
        this.type = type;
        return this;
    }

    public zzpl zzh(zzqa options) {
        this.options = options;
        return this;
    }
}
