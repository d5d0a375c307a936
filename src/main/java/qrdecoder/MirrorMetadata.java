package qrdecoder;

/** Marks a result that was read from a mirrored symbol. */
public final class MirrorMetadata {
}
