package qrparse;

import barcode.FormatError;
import bitcommon.BitGrid;
import qrdecoder.DataMask;
import qrdecoder.FormatInfo;
import qrdecoder.QrVersion;

/** Reads a symbol's version and format information; mirrored reads swap rows and columns. */
public final class BitMatrixParser {
    public final BitGrid bitMatrix;
    public QrVersion parsedVersion;
    public FormatInfo parsedFormatInfo;
    public boolean mirrored;

    /** The grid must be at least 21 modules and 4n + 1 in size. */
    public BitMatrixParser(BitGrid bitMatrix) throws FormatError {
        final int dimension = bitMatrix.size;
        // Sizes are 17 + 4 × version, so valid ones are 1 mod 4: 21, 25 and so on; 23 is rejected.
        if (dimension < 21 || (dimension & 3) != 1) {
            throw FormatError.instance();
        }
        this.bitMatrix = bitMatrix;
    }

    /** Reads both copies of the format information around the finder patterns. */
    public FormatInfo readFormatInformation() throws FormatError {
        // Stored only on success; a failed read leaves it null, so the next call reads again.
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        int copy1 = 0;
        // Index 6 is skipped in both runs because it holds the timing pattern. The first bit read
        // ends up highest, 15 bits in all.
        for (int i = 0; i < 6; i++) {
            copy1 = copyBit(i, 8, copy1);
        }
        copy1 = copyBit(7, 8, copy1);
        copy1 = copyBit(8, 8, copy1);
        copy1 = copyBit(8, 7, copy1);
        for (int j = 5; j >= 0; j--) {
            copy1 = copyBit(8, j, copy1);
        }
        final int dimension = bitMatrix.size;
        int copy2 = 0;
        // Seven bits along one edge and eight along the other make the second 15-bit copy.
        for (int j = dimension - 1; j >= dimension - 7; j--) {
            copy2 = copyBit(8, j, copy2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            copy2 = copyBit(i, 8, copy2);
        }
        parsedFormatInfo = FormatInfo.decode(copy1, copy2);
        if (parsedFormatInfo == null) {
            throw FormatError.instance();
        }
        return parsedFormatInfo;
    }

    /** Versions up to 6 follow from the size; larger ones are read from either version block. */
    public QrVersion readVersion() throws FormatError {
        if (parsedVersion != null) {
            return parsedVersion;
        }
        final int dimension = bitMatrix.size;
        // E.g. 45 modules gives (45 - 17) / 4 = 7.
        final int provisional = (dimension - 17) / 4;
        // Versions up to 6 come from the size alone and are not stored in parsedVersion.
        if (provisional <= 6) {
            return QrVersion.forNumber(provisional);
        }
        // Each block is 6 × 3 = 18 bits; the second reads the same positions with coordinates
        // swapped. A version is kept only if its size matches the grid, otherwise the other block
        // is tried.
        for (int block = 0; block < 2; block++) {
            int bits = 0;
            for (int outer = 5; outer >= 0; outer--) {
                for (int inner = dimension - 9; inner >= dimension - 11; inner--) {
                    bits = block == 0 ? copyBit(inner, outer, bits) : copyBit(outer, inner, bits);
                }
            }
            final QrVersion version = QrVersion.decodeVersionInfo(bits);
            if (version != null && version.dimension() == dimension) {
                parsedVersion = version;
                return version;
            }
        }
        throw FormatError.instance();
    }

    /** Puts back the data mask a previous read removed, so the grid can be read again. */
    public void remask() {
        // Without a format read no mask was removed, so there is nothing to put back.
        if (parsedFormatInfo == null) {
            return;
        }
        final int dimension = bitMatrix.size;
        for (int row = 0; row < dimension; row++) {
            for (int col = 0; col < dimension; col++) {
                // Masking is an XOR, so applying the same pattern again undoes it.
                if (DataMask.isMasked(parsedFormatInfo.dataMask + 1, row, col)) {
                    bitMatrix.flip(col, row);
                }
            }
        }
    }

    /** Swaps the grid across its main diagonal. */
    public void mirror() {
        final int dimension = bitMatrix.size;
        for (int x = 0; x < dimension; x++) {
            // Starting at x + 1 visits each off-diagonal pair once and leaves the diagonal; only
            // differing pairs need both modules flipped.
            for (int y = x + 1; y < dimension; y++) {
                if (bitMatrix.get(x, y) != bitMatrix.get(y, x)) {
                    bitMatrix.flip(y, x);
                    bitMatrix.flip(x, y);
                }
            }
        }
    }

    private int copyBit(int i, int j, int bits) {
        // A mirrored read swaps the two coordinates, so every read here sees the transposed grid.
        final boolean bit = mirrored ? bitMatrix.get(j, i) : bitMatrix.get(i, j);
        return bit ? bits << 1 | 1 : bits << 1;
    }
}
