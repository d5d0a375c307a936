// Stand-in for ML Kit barcode internals: barcode scanner options as logged.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzpj {
}
