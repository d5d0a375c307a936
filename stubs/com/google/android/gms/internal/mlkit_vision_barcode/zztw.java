// Stand-in for ML Kit barcode internals: a source of logging events.
package com.google.android.gms.internal.mlkit_vision_barcode;

public interface zztw {
    zztm zza();
}
