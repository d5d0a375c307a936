package bytes;

import okio.ByteString;
import okio.Options;

/** A fixed set of byte sequences a reader can select among, in the given order. */
public final class ByteOptions {
    public final Options options;

    private ByteOptions(Options options) {
        this.options = options;
    }

    public static ByteOptions of(ByteSequence... sequences) {
        final ByteString[] strings = new ByteString[sequences.length];
        for (int i = 0; i < sequences.length; i++) {
            strings[i] = sequences[i].bytes;
        }
        // Options.of throws IllegalArgumentException for an empty or duplicate sequence; the array
        // order fixes the index a select returns.
        return new ByteOptions(Options.of(strings));
    }
}
