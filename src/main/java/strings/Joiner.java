/*
 * Concatenates the given strings in order, with nothing between them; no arguments give an empty
 * string.
 */
package strings;

/** Joins strings without a separator. */
public final class Joiner {
    private Joiner() {
    }

    public static String join(String... parts) {
        final StringBuilder sb = new StringBuilder();
        for (final String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
