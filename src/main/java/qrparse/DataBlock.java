package qrparse;

/** One error-correction block: its data codewords first, then its EC codewords. */
public final class DataBlock {
    public final int dataCount;
    public final byte[] codewords;

    /** kind is the caller's role number for the block; it does not change the block. */
    public DataBlock(int dataCount, byte[] codewords, int kind) {
        // dataCount is how many leading codewords are data. The caller's array is kept, not
        // copied.
        this.dataCount = dataCount;
        this.codewords = codewords;
    }
}
