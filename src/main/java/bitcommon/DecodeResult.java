package bitcommon;

import java.util.List;

/** A decoded symbol: its data codewords, text and how it was read. */
public final class DecodeResult {
    public final byte[] rawBytes;
    public final String text;
    /** The bytes of each byte segment, or null when there was none. */
    public final List byteSegments;
    public final String ecLevel;
    /** Structured-append sequence and parity, -1 when the symbol stands alone. */
    public final int sequence;
    public final int parity;
    public final int symbologyModifier;
    /**
     * Left 0 by the constructor; set afterwards when known.
     */
    public int errorsCorrected;
    /** Extra information about the read, e.g. MirrorMetadata for a mirrored symbol. */
    public Object other;

    /**
     * rawBytes and byteSegments are stored without copying, so callers must not change them later.
     */
    public DecodeResult(byte[] rawBytes, String text, List byteSegments, String ecLevel, int sequence, int parity, int symbologyModifier) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.sequence = sequence;
        this.parity = parity;
        this.symbologyModifier = symbologyModifier;
    }
}
