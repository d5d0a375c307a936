package deprecation

/**
 * Shared key strings, so code that writes user data and code that reads it agree.
 */
object DeprecationKeys {
    /** User data key of a member's deprecation info. */
    const val DEPRECATED_FUNCTION_KEY = "deprecatedFunction"
}
