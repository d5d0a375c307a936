package galois;

/** The received codewords hold more errors than Reed-Solomon decoding can correct. */
public final class RsError extends Exception {
    /**
     * Checked, so decoders must declare or handle uncorrectable input.
     */
    public RsError(String message) {
        super(message);
    }
}
