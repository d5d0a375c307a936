/*
 * Encodes text into QR symbols with zxing, copies them into a BitGrid and decodes them through
 * TaggedHolder.decode. It checks the decoded text, mirror metadata and corrected-error count, and
 * the errors raised for damaged or impossible grids.
 */
package app.tests.qr;

import static org.junit.Assert.*;

import app.holder.TaggedHolder;
import barcode.ChecksumError;
import barcode.FormatError;
import bitcommon.BitGrid;
import bitcommon.DecodeResult;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import java.util.Collections;
import org.junit.Test;
import qrdecoder.MirrorMetadata;

public class QrDecodeTest {
    // zxing's encoder makes the symbol; mirrored swaps rows and columns.
    private static BitGrid symbol(String text, ErrorCorrectionLevel level, String charset, boolean mirrored) throws Exception {
        // A null charset passes no hints, leaving zxing's default. Otherwise the CHARACTER_SET
        // hint selects the encoding.
        ByteMatrix m = Encoder.encode(text, level, charset == null ? null : Collections.singletonMap(EncodeHintType.CHARACTER_SET, charset)).getMatrix();
        BitGrid grid = new BitGrid(m.getWidth(), m.getHeight());
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y) == 1) {
                    // Writing at (y, x) transposes the symbol, and this transposed form is what
                    // the decoder reports as mirrored.
                    if (mirrored) grid.set(y, x); else grid.set(x, y);
                }
            }
        }
        return grid;
    }

    private static DecodeResult decode(BitGrid grid) throws Exception {
        // Every test passes null as decode's second argument.
        return new TaggedHolder(24).decode(grid, null);
    }

    @Test
    public void decodesSymbolAndItsMirror() throws Exception {
        DecodeResult plain = decode(symbol("Hello QR 12345", ErrorCorrectionLevel.M, null, false));
        assertEquals("Hello QR 12345", plain.text);
        // A plain read carries no extra metadata, while a mirrored read reports MirrorMetadata.
        assertNull(plain.other);
        DecodeResult mirrored = decode(symbol("Hello QR 12345", ErrorCorrectionLevel.M, null, true));
        assertEquals("Hello QR 12345", mirrored.text);
        assertTrue(mirrored.other instanceof MirrorMetadata);
    }

    @Test
    public void largeVersionCorrectsErrors() throws Exception {
        // Fourteen copies joined by "; " make the text long enough at level Q to need a large
        // symbol.
        String text = String.join("; ", Collections.nCopies(14, "the quick brown fox"));
        BitGrid grid = symbol(text, ErrorCorrectionLevel.Q, null, false);
        assertTrue(grid.size >= 45); // version 7 or more: read from the version blocks
        // Flips three modules of the bottom row at x = size-1, size-2 and size-3. The assert below
        // expects 2 corrected errors from that damage.
        for (int x = grid.size - 1; x > grid.size - 4; x--) grid.flip(x, grid.size - 1);
        DecodeResult result = decode(grid);
        assertEquals(text, result.text);
        assertEquals(2, result.errorsCorrected);
    }

    @Test
    public void segmentModesAndEci() throws Exception {
        // Digits, the alphanumeric set and byte text in UTF-8 and Shift_JIS cover different
        // segment kinds. The charset argument is how the encoder is told which byte encoding to
        // use.
        assertEquals("0123456789", decode(symbol("0123456789", ErrorCorrectionLevel.L, null, false)).text);
        assertEquals("HELLO $%*+-./:", decode(symbol("HELLO $%*+-./:", ErrorCorrectionLevel.L, null, false)).text);
        assertEquals("Grüße €", decode(symbol("Grüße €", ErrorCorrectionLevel.H, "UTF-8", false)).text);
        assertEquals("日本語", decode(symbol("日本語", ErrorCorrectionLevel.M, "Shift_JIS", false)).text);
    }

    @Test(expected = ChecksumError.class)
    public void tooManyDamagedCodewordsRaiseChecksumError() throws Exception {
        BitGrid grid = symbol("Hello QR 12345", ErrorCorrectionLevel.L, null, false);
        // Flips every module from row 9 and column 13 out to the edges, which damages more of a
        // level-L symbol than its correction can repair.
        for (int y = 9; y < grid.size; y++) {
            for (int x = 13; x < grid.size; x++) grid.flip(x, y);
        }
        decode(grid);
    }

    @Test(expected = FormatError.class)
    public void gridOfNoSymbolSizeRaisesFormatError() throws Exception {
        // 22 is not a QR side length, since sides are 21 plus a multiple of 4, so decoding fails
        // on format.
        decode(new BitGrid(22, 22));
    }
}
