package cameraimpl;

// How the app's cameras run: mode 2 means several at once, each reaching CONFIGURED separately.
public final class Coordinator {
    /**
     * A plain field with default 0; only the value 2 has a stated meaning.
     */
    public int mode;
}
