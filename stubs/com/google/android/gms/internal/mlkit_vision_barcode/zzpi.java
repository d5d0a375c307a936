// Stand-in for ML Kit barcode internals: the barcode model kind (bundled or from Play services).
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzpi {
    TYPE_THIN, TYPE_THICK
}
