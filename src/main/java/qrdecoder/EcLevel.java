package qrdecoder;

/** Error-correction level, in the order the version tables list them. */
public enum EcLevel {
    L, M, Q, H;

    // The format information's two level bits 00, 01, 10, 11 mean M, L, H, Q.
    private static final EcLevel[] BY_BITS = {M, L, H, Q};

    /**
     * bits must be 0 to 3, or the array index throws; e.g. 01 gives L.
     */
    public static EcLevel forBits(int bits) {
        return BY_BITS[bits];
    }
}
