package bytes;

import okio.ByteString;

/** An immutable run of bytes. */
public final class ByteSequence {
    public final ByteString bytes;

    public ByteSequence(ByteString bytes) {
        // The ByteString is kept as given; okio ByteStrings are immutable.
        this.bytes = bytes;
    }
}
