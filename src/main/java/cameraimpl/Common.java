package cameraimpl;

/** Small helpers shared by the holders' roles. */
public final class Common {
    private Common() {
    }

    /** The ids 1 to count of an enum kept as plain ints, in declaration order (0 means none). */
    public static int[] values(int count) {
        final int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // Ids start at 1: values(3) gives [1, 2, 3] and values(0) gives an empty array.
            ids[i] = i + 1;
        }
        return ids;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
