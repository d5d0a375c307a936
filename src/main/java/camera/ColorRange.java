/*
 * Value type for a camera dynamic range. It compares by encoding and bit depth, so it works as a
 * set element, for example in RangeConstraints.
 */
package camera;

import java.util.Objects;

// A dynamic range: an encoding (0 unspecified, 1 SDR, 2 HDR unspecified, 3 HLG, 4 HDR10, ...) and a bit depth (0 unspecified).
public final class ColorRange {
    public final int encoding;
    public final int bitDepth;

    public ColorRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public boolean isFullySpecified() {
        // Both parts must be concrete. (3, 10) passes. (2, 10) has an unspecified HDR encoding and
        // (1, 0) has no bit depth, so both fail.
        return encoding != 0 && encoding != 2 && bitDepth != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorRange && ((ColorRange) o).encoding == encoding && ((ColorRange) o).bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        return Objects.hash(encoding, bitDepth);
    }

    @Override
    public String toString() {
        // Built from hashCode, so equal ranges print the same text.
        return "DynamicRange@" + Integer.toHexString(hashCode()) + "{encoding=" + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
