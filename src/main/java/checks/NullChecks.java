package checks;

/** Null checks that Kotlin places at the entry of public functions. */
public final class NullChecks {
    private NullChecks() {}

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Null equals only null; otherwise the first argument's equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
