package bitsource;

/** Reads bits, most significant first, from a byte array. */
public final class BitReader {
    private final byte[] bytes;
    private int position;

    public BitReader(byte[] bytes) {
        this.bytes = bytes;
    }

    public int available() {
        return 8 * bytes.length - position;
    }

    /** Reads 1 to 32 bits; asking for more than are left throws IllegalArgumentException. */
    public int readBits(int count) {
        // Checked before any bit is read, so a failed call leaves position unchanged.
        if (count < 1 || count > 32 || count > available()) {
            throw new IllegalArgumentException(String.valueOf(count));
        }
        int result = 0;
        for (int i = 0; i < count; i++, position++) {
            // position >> 3 picks the byte and 7 - (position & 7) the bit: position 10 reads bit 5
            // of byte 1. Reading 32 bits can give a negative int.
            result = (result << 1) | ((bytes[position >> 3] >> (7 - (position & 7))) & 1);
        }
        return result;
    }
}
