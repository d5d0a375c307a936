package typeface;

// Reads a font's weight and italic flag when picking the closest style.
public interface StyleExtractor {
    /**
     * These values are compared with the requested weight and italic when choosing a font.
     */
    int getStartIndex(Object font);

    boolean isFlagged(Object font);
}
