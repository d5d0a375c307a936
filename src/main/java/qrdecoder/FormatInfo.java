package qrdecoder;

/** The error-correction level and data mask the format information carries. */
public final class FormatInfo {
    /**
     * XORed into every format code; decode also tries the read bits without it.
     */
    private static final int MASK = 0x5412;

    public final EcLevel ecLevel;
    /** Data mask pattern 0 to 7. */
    public final int dataMask;

    private FormatInfo(int info) {
        // info 13 (01101): level bits 01 give L, mask bits 101 give 5.
        this.ecLevel = EcLevel.forBits((info >> 3) & 3);
        this.dataMask = info & 7;
    }

    /**
     * Decodes the two 15-bit copies read from the symbol. Null when neither copy is within 3 bits
     * of a valid code.
     */
    public static FormatInfo decode(int copy1, int copy2) {
        final FormatInfo info = closest(copy1, copy2);
        // Some encoders leave the format bits unmasked, so those are tried as well.
        return info != null ? info : closest(copy1 ^ MASK, copy2 ^ MASK);
    }

    private static FormatInfo closest(int copy1, int copy2) {
        int bestDistance = Integer.MAX_VALUE;
        int best = 0;
        // All 32 five-bit values are tried; on a tie the lower one wins, and each candidate counts
        // at the better of its two copy distances.
        for (int info = 0; info < 32; info++) {
            final int code = encode(info);
            final int distance = Math.min(Integer.bitCount(copy1 ^ code), Integer.bitCount(copy2 ^ code));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = info;
            }
        }
        // Three bits is the most BCH(15,5) can correct.
        return bestDistance <= 3 ? new FormatInfo(best) : null;
    }

    // The 5 data bits followed by their BCH(15,5) check bits, masked.
    private static int encode(int info) {
        // info 1 leaves remainder 0x137, so 0x537 before masking.
        int remainder = info << 10;
        for (int bit = 14; bit >= 10; bit--) {
            if ((remainder >> bit & 1) != 0) {
                remainder ^= 0x537 << (bit - 10);
            }
        }
        return (info << 10 | remainder) ^ MASK;
    }
}
