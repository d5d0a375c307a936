/*
 * Decides whether a data-mask pattern covers one module by that pattern's row and column formula;
 * BitMatrixParser.remask flips every covered module.
 */
package qrdecoder;

/** The eight data-mask patterns. */
public final class DataMask {
    private DataMask() {
    }

    /** mask is the pattern's id, 1 to 8 for patterns 000 to 111. */
    public static boolean isMasked(int mask, int row, int col) {
        // Callers pass FormatInfo's 0-to-7 dataMask plus one; a raw 0 throws.
        switch (mask) {
            case 1:
                return ((row + col) & 1) == 0;
            case 2:
                return (row & 1) == 0;
            case 3:
                return col % 3 == 0;
            case 4:
                return (row + col) % 3 == 0;
            case 5:
                return ((row / 2 + col / 3) & 1) == 0;
            case 6:
                return row * col % 6 == 0;
            case 7:
                return row * col % 6 < 3;
            case 8:
                return ((row + col + row * col % 3) & 1) == 0;
            default:
                throw new IllegalArgumentException("mask " + mask);
        }
    }
}
