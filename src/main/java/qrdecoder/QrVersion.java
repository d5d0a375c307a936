/*
 * Builds all forty QR versions once, at class load, from a per-version block table plus formulas
 * for size and alignment centers, and hands out those shared instances by number. The constructor
 * splits each table row into block groups per error-correction level, and decodeVersionInfo
 * matches read version bits against each version's computed BCH codeword.
 */
package qrdecoder;

import support.NumberedValue;
import viewcompat.CodewordBlocks;

/** A QR version 1 to 40: its size, alignment patterns and block structure. */
public final class QrVersion {
    // Per version, for levels L, M, Q, H: EC codewords per block, block count, data codewords per
    // block, and the count of blocks holding one more data codeword.
    private static final int[][] BLOCKS = {
            {7, 1, 19, 0, 10, 1, 16, 0, 13, 1, 13, 0, 17, 1, 9, 0},
            {10, 1, 34, 0, 16, 1, 28, 0, 22, 1, 22, 0, 28, 1, 16, 0},
            {15, 1, 55, 0, 26, 1, 44, 0, 18, 2, 17, 0, 22, 2, 13, 0},
            {20, 1, 80, 0, 18, 2, 32, 0, 26, 2, 24, 0, 16, 4, 9, 0},
            {26, 1, 108, 0, 24, 2, 43, 0, 18, 2, 15, 2, 22, 2, 11, 2},
            {18, 2, 68, 0, 16, 4, 27, 0, 24, 4, 19, 0, 28, 4, 15, 0},
            {20, 2, 78, 0, 18, 4, 31, 0, 18, 2, 14, 4, 26, 4, 13, 1},
            {24, 2, 97, 0, 22, 2, 38, 2, 22, 4, 18, 2, 26, 4, 14, 2},
            {30, 2, 116, 0, 22, 3, 36, 2, 20, 4, 16, 4, 24, 4, 12, 4},
            {18, 2, 68, 2, 26, 4, 43, 1, 24, 6, 19, 2, 28, 6, 15, 2},
            {20, 4, 81, 0, 30, 1, 50, 4, 28, 4, 22, 4, 24, 3, 12, 8},
            {24, 2, 92, 2, 22, 6, 36, 2, 26, 4, 20, 6, 28, 7, 14, 4},
            {26, 4, 107, 0, 22, 8, 37, 1, 24, 8, 20, 4, 22, 12, 11, 4},
            {30, 3, 115, 1, 24, 4, 40, 5, 20, 11, 16, 5, 24, 11, 12, 5},
            {22, 5, 87, 1, 24, 5, 41, 5, 30, 5, 24, 7, 24, 11, 12, 7},
            {24, 5, 98, 1, 28, 7, 45, 3, 24, 15, 19, 2, 30, 3, 15, 13},
            {28, 1, 107, 5, 28, 10, 46, 1, 28, 1, 22, 15, 28, 2, 14, 17},
            {30, 5, 120, 1, 26, 9, 43, 4, 28, 17, 22, 1, 28, 2, 14, 19},
            {28, 3, 113, 4, 26, 3, 44, 11, 26, 17, 21, 4, 26, 9, 13, 16},
            {28, 3, 107, 5, 26, 3, 41, 13, 30, 15, 24, 5, 28, 15, 15, 10},
            {28, 4, 116, 4, 26, 17, 42, 0, 28, 17, 22, 6, 30, 19, 16, 6},
            {28, 2, 111, 7, 28, 17, 46, 0, 30, 7, 24, 16, 24, 34, 13, 0},
            {30, 4, 121, 5, 28, 4, 47, 14, 30, 11, 24, 14, 30, 16, 15, 14},
            {30, 6, 117, 4, 28, 6, 45, 14, 30, 11, 24, 16, 30, 30, 16, 2},
            {26, 8, 106, 4, 28, 8, 47, 13, 30, 7, 24, 22, 30, 22, 15, 13},
            {28, 10, 114, 2, 28, 19, 46, 4, 28, 28, 22, 6, 30, 33, 16, 4},
            {30, 8, 122, 4, 28, 22, 45, 3, 30, 8, 23, 26, 30, 12, 15, 28},
            {30, 3, 117, 10, 28, 3, 45, 23, 30, 4, 24, 31, 30, 11, 15, 31},
            {30, 7, 116, 7, 28, 21, 45, 7, 30, 1, 23, 37, 30, 19, 15, 26},
            {30, 5, 115, 10, 28, 19, 47, 10, 30, 15, 24, 25, 30, 23, 15, 25},
            {30, 13, 115, 3, 28, 2, 46, 29, 30, 42, 24, 1, 30, 23, 15, 28},
            {30, 17, 115, 0, 28, 10, 46, 23, 30, 10, 24, 35, 30, 19, 15, 35},
            {30, 17, 115, 1, 28, 14, 46, 21, 30, 29, 24, 19, 30, 11, 15, 46},
            {30, 13, 115, 6, 28, 14, 46, 23, 30, 44, 24, 7, 30, 59, 16, 1},
            {30, 12, 121, 7, 28, 12, 47, 26, 30, 39, 24, 14, 30, 22, 15, 41},
            {30, 6, 121, 14, 28, 6, 47, 34, 30, 46, 24, 10, 30, 2, 15, 64},
            {30, 17, 122, 4, 28, 29, 46, 14, 30, 49, 24, 10, 30, 24, 15, 46},
            {30, 4, 122, 18, 28, 13, 46, 32, 30, 48, 24, 14, 30, 42, 15, 32},
            {30, 20, 117, 4, 28, 40, 47, 7, 30, 43, 24, 22, 30, 10, 15, 67},
            {30, 19, 118, 6, 28, 18, 47, 31, 30, 34, 24, 34, 30, 20, 15, 61}};
    private static final QrVersion[] VERSIONS = new QrVersion[40];

    static {
        // Index i holds version i + 1, the mapping forNumber relies on, so each number maps to one
        // shared instance.
        for (int i = 0; i < 40; i++) {
            VERSIONS[i] = new QrVersion(i + 1);
        }
    }

    public final int number;
    public final int[] alignmentCenters;
    /** Per EcLevel ordinal: the block groups (value) and EC codewords per block (number). */
    public final NumberedValue[] blockGroups = new NumberedValue[4];
    public final int totalCodewords;

    private QrVersion(int number) {
        this.number = number;
        this.alignmentCenters = alignmentCenters(number);
        // The row holds four runs of four values in EcLevel order L, M, Q, H, so the run at level
        // * 4 is stored at that level's ordinal.
        final int[] row = BLOCKS[number - 1];
        int total = 0;
        for (int level = 0; level < 4; level++) {
            final int ec = row[level * 4];
            final int count = row[level * 4 + 1];
            final int data = row[level * 4 + 2];
            final int longer = row[level * 4 + 3];
            // count names only the shorter blocks; the longer ones form a second group with one
            // more data codeword. Version 5, level Q (18, 2, 15, 2) gives two blocks of 15 data
            // codewords and two of 16, each with 18 EC codewords.
            final CodewordBlocks[] groups = longer == 0
                    ? new CodewordBlocks[] {new CodewordBlocks(count, data)}
                    : new CodewordBlocks[] {new CodewordBlocks(count, data), new CodewordBlocks(longer, data + 1)};
            blockGroups[level] = new NumberedValue(groups, ec);
            // Reassigned, not summed, on each pass, so it ends as level H's count; version 1 gives
            // 1 * (9 + 17) = 26, the same as level L's 1 * (19 + 7).
            total = count * (data + ec) + longer * (data + 1 + ec);
        }
        this.totalCodewords = total;
    }

    public static QrVersion forNumber(int number) {
        if (number < 1 || number > 40) {
            throw new IllegalArgumentException("version " + number);
        }
        return VERSIONS[number - 1];
    }

    public int dimension() {
        // Modules per side: 21 for version 1, 177 for version 40, always 4n + 1, the shape
        // BitMatrixParser checks.
        return 17 + 4 * number;
    }

    /** The version (7 and up) whose 18-bit version information is within 3 bits; else null. */
    public static QrVersion decodeVersionInfo(int bits) {
        int bestDistance = Integer.MAX_VALUE;
        int best = 0;
        // Versions below 7 carry no version information, so only 7 to 40 are scored; on a tie the
        // strict less-than keeps the lower version.
        for (int version = 7; version <= 40; version++) {
            final int distance = Integer.bitCount(bits ^ versionInfo(version));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = version;
            }
        }
        // More than 3 differing bits gives null, and BitMatrixParser then tries the other version
        // block.
        return bestDistance <= 3 ? forNumber(best) : null;
    }

    // The 6 version bits followed by their BCH(18,6) check bits.
    private static int versionInfo(int version) {
        // The version sits above 12 zero bits; XORing the shifted divisor under each set bit from
        // 17 down clears the top six bits and leaves the 12-bit remainder, which is then placed
        // below the version bits.
        int remainder = version << 12;
        for (int bit = 17; bit >= 12; bit--) {
            if ((remainder >> bit & 1) != 0) {
                remainder ^= 0x1F25 << (bit - 12);
            }
        }
        return version << 12 | remainder;
    }

    // Centers run from 6 to size - 7 in even steps; version 32's step is the one exception.
    private static int[] alignmentCenters(int version) {
        if (version == 1) {
            return new int[0];
        }
        // One more center per 7 versions: versions 2 to 6 get 2, 7 to 13 get 3, up to 7 at version
        // 40.
        final int count = version / 7 + 2;
        // The step is rounded down to an even number; version 7 has count 3 and (28 + 6 + 1) / 4 =
        // 8, so the step is 16.
        final int step = version == 32 ? 26 : (version * 4 + count * 2 + 1) / (2 * count - 2) * 2;
        final int[] centers = new int[count];
        centers[0] = 6;
        // Filled backwards from size - 7, which is 4 * version + 10; index 0 is always 6, so
        // version 7 yields 6, 22, 38.
        for (int i = count - 1, position = 4 * version + 10; i > 0; i--, position -= step) {
            centers[i] = position;
        }
        return centers;
    }
}
