/*
 * Static guards that throw NullPointerException with a message naming the parameter or expression,
 * plus a helper wrapping annotations as type attributes.
 */
package checks;

import annotations.Annotations;
import types.TypeAttributes;

public final class Checks {
    private Checks() {}

    public static void requireParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * The expression "config" gives the message "config must not be null".
     */
    public static void requireValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Type attributes that carry just these annotations. */
    public static TypeAttributes toAttributes(Annotations annotations) {
        return new TypeAttributes(annotations);
    }
}
