package bytes;

import java.io.EOFException;

import okio.Buffer;

/** A byte buffer written at the end and read from the front; strings go in as UTF-8. */
public final class ByteBuilder {
    /**
     * size is copied from buffer.size() after every write and read, so callers can read the field.
     */
    private final Buffer buffer = new Buffer();
    /** Bytes currently held. */
    public long size;

    public void writeByte(int b) {
        buffer.writeByte(b);
        size = buffer.size();
    }

    public void writeString(String s) {
        buffer.writeUtf8(s);
        size = buffer.size();
    }

    /** Writes the chars from start (inclusive) to end (exclusive) of s. */
    public void writeRange(int start, int end, String s) {
        // okio takes char indexes with end exclusive, so start == end writes nothing.
        buffer.writeUtf8(s, start, end);
        size = buffer.size();
    }

    public byte readByte() {
        final byte b = buffer.readByte();
        size = buffer.size();
        return b;
    }

    public ByteSequence readBytes(long count) throws EOFException {
        // Throws EOFException when fewer than count bytes are held, before anything is consumed.
        final ByteSequence bytes = new ByteSequence(buffer.readByteString(count));
        size = buffer.size();
        return bytes;
    }
}
