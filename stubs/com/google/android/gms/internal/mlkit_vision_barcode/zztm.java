// Stand-in for ML Kit barcode internals: a finished logging event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zztm {
    public final zzpl event;

    zztm(zzpl event) {
        this.event = event;
    }
}
