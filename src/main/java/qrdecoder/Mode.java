package qrdecoder;

/** Segment modes of the bit stream; the decoder depends on this declaration order. */
public enum Mode {
    TERMINATOR(0, 0, 0),
    NUMERIC(10, 12, 14),
    ALPHANUMERIC(9, 11, 13),
    STRUCTURED_APPEND(0, 0, 0),
    BYTE(8, 16, 16),
    ECI(0, 0, 0),
    KANJI(8, 10, 12),
    FNC1_FIRST_POSITION(0, 0, 0),
    FNC1_SECOND_POSITION(0, 0, 0),
    HANZI(8, 10, 12);

    private final int[] countBits;

    /**
     * Widths for versions 1-9, 10-26 and 27-40; modes given 0, 0, 0 have none.
     */
    Mode(int... countBits) {
        this.countBits = countBits;
    }

    /** Width of the character-count field for versions 1-9, 10-26 and 27-40. */
    public int countBits(QrVersion version) {
        final int number = version.number;
        // E.g. version 10 uses index 1, so NUMERIC counts take 12 bits.
        return countBits[number <= 9 ? 0 : number <= 26 ? 1 : 2];
    }
}
