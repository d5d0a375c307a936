package viewcompat;

/** A group of QR blocks that hold the same number of data codewords. */
public final class CodewordBlocks {
    /**
     * Blocks in this group; the group holds count times dataCodewords, e.g. 2 blocks of 15 give
     * 30.
     */
    private final int count;
    public final int dataCodewords;

    public CodewordBlocks(int count, int dataCodewords) {
        this.count = count;
        this.dataCodewords = dataCodewords;
    }

    public int getCount() {
        return count;
    }
}
