package lg

/** A JVM internal class name such as `a/b/C`. */
data class b_2(private val internalName: String) {
    /**
     * Slash-separated as in a/b/C, not a descriptor like La/b/C;.
     */
    fun e() = internalName
}

/** JVM primitive types with their descriptor and wrapper class. */
enum class c_2(val desc: String, val wrapperInternalName: String) {
    BOOLEAN("Z", "java/lang/Boolean"), INT("I", "java/lang/Integer"), LONG("J", "java/lang/Long")
}
