package camera;

// One image handed out by an image source; closing it gives its buffer back.
public interface ImageFrame extends AutoCloseable {
    int getWidth();

    int getHeight();

    int getFormat();

    /**
     * Redeclared without throws Exception, so callers need no catch.
     */
    @Override
    void close();
}
