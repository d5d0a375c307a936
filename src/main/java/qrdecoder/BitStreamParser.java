package qrdecoder;

import barcode.FormatError;
import bitcommon.CharsetEci;
import bitsource.BitReader;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Decodes the segments of a QR bit stream into text. */
public final class BitStreamParser {
    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";

    private BitStreamParser() {
    }

    /** Three digits per 10 bits, then 7 bits for two or 4 bits for one left over. */
    public static void decodeNumeric(BitReader bits, StringBuilder result, int count) throws FormatError {
        // Each 10-bit group must be below 1000. For example, 499 appends 4, 9 and 9.
        for (; count >= 3; count -= 3) {
            final int value = read(bits, 10);
            if (value >= 1000) {
                throw FormatError.instance();
            }
            // Each digit is appended separately, which keeps leading zeros: 7 gives 0, 0, 7.
            result.append(value / 100).append(value / 10 % 10).append(value % 10);
        }
        // Two leftover digits take 7 bits (at most 99). One leftover digit takes 4 bits (at most
        // 9).
        if (count == 2) {
            final int value = read(bits, 7);
            if (value >= 100) {
                throw FormatError.instance();
            }
            result.append(value / 10).append(value % 10);
        } else if (count == 1) {
            final int value = read(bits, 4);
            if (value >= 10) {
                throw FormatError.instance();
            }
            result.append(value);
        }
    }

    /**
     * Two characters per 11 bits. Under FNC1, "%" stands for the GS separator and "%%" for a
     * literal "%".
     */
    public static void decodeAlphanumeric(BitReader bits, StringBuilder result, int count, boolean fc1InEffect) throws FormatError {
        final int start = result.length();
        // An 11-bit value v gives the characters at v/45 and v%45. For example, 461 gives 10 and
        // 11, which are 'A' and 'B'.
        for (; count > 1; count -= 2) {
            final int value = read(bits, 11);
            result.append(alphanumeric(value / 45)).append(alphanumeric(value % 45));
        }
        if (count == 1) {
            // A single trailing character takes 6 bits.
            result.append(alphanumeric(read(bits, 6)));
        }
        if (fc1InEffect) {
            // Only this segment's text is rewritten; start excludes earlier output.
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        // Deleting the second % leaves one literal %, and the loop moves past it
                        // without revisiting.
                        result.deleteCharAt(i + 1);
                    } else {
                        // A lone % becomes the GS control character, 0x1D.
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    /**
     * The bytes are read in the ECI's charset; without one, as UTF-8 when they are valid UTF-8
     * and as ISO-8859-1 (the standard's default) otherwise. The hints carry no charset here.
     */
    public static void decodeByteSegment(BitReader bits, StringBuilder result, int count, CharsetEci eci, List segments, Map hints) throws FormatError {
        // Checked up front, so a short stream fails with FormatError before any byte is read.
        if (8 * count > bits.available()) {
            throw FormatError.instance();
        }
        final byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) bits.readBits(8);
        }
        Charset charset = eci != null ? eci.charset : StandardCharsets.UTF_8;
        if (eci == null) {
            try {
                // This decode only tests validity. Its result is discarded, and the bytes are
                // decoded again below.
                StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            } catch (CharacterCodingException e) {
                charset = StandardCharsets.ISO_8859_1;
            }
        }
        result.append(new String(bytes, charset));
        // The raw bytes are kept as well, so callers also get them undecoded.
        segments.add(bytes);
    }

    /** Shift_JIS characters, 13 bits each. */
    public static void decodeKanji(BitReader bits, StringBuilder result, int count) throws FormatError {
        result.append(doubleBytes(bits, count, 0x0C0, 0x01F00, 0x08140, 0x0C140, "Shift_JIS"));
    }

    /** GB2312 characters, 13 bits each. */
    public static void decodeHanzi(BitReader bits, StringBuilder result, int count) throws FormatError {
        result.append(doubleBytes(bits, count, 0x060, 0x00A00, 0x0A1A1, 0x0A6A1, "GB2312"));
    }

    // Each 13-bit value splits by divisor into a high and low byte; values below split are moved
    // up by lowBase, the rest by highBase.
    private static String doubleBytes(BitReader bits, int count, int divisor, int split, int lowBase, int highBase, String charset) throws FormatError {
        // Each character needs 13 bits, so a short stream fails before any read.
        if (count * 13 > bits.available()) {
            throw FormatError.instance();
        }
        final byte[] buffer = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            final int value = bits.readBits(13);
            // Kanji example: 499 / 0xC0 is 2, remainder 0x73, giving 0x0273. That is below split,
            // so 0x0273 + 0x8140 = 0x83B3.
            int assembled = (value / divisor) << 8 | value % divisor;
            assembled += assembled < split ? lowBase : highBase;
            // High byte first, as the two-byte charsets expect.
            buffer[2 * i] = (byte) (assembled >> 8);
            buffer[2 * i + 1] = (byte) assembled;
        }
        return new String(buffer, Charset.forName(charset));
    }

    private static int read(BitReader bits, int count) throws FormatError {
        // Guarded so that a short stream raises FormatError instead of reading missing bits.
        if (bits.available() < count) {
            throw FormatError.instance();
        }
        return bits.readBits(count);
    }

    private static char alphanumeric(int value) throws FormatError {
        // An 11-bit pair can reach index 45 and 6 bits can reach 63, both past the 45-character
        // table, so they are malformed.
        if (value >= ALPHANUMERIC.length()) {
            throw FormatError.instance();
        }
        return ALPHANUMERIC.charAt(value);
    }
}
