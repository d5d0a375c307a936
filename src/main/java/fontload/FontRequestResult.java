package fontload;

// A found font provider and the loader that fetches from it.
public final class FontRequestResult {
    public final FontRequestState loader;

    public FontRequestResult(FontRequestState loader) {
        this.loader = loader;
    }
}
