package app.holder;

/** Kinds of animation file kept in the network cache. */
public enum FileExtension {
    /**
     * Each extension includes its leading dot, ready to append to a file name.
     */
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }
}
