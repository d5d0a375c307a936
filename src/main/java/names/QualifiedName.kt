package names

/** A dotted qualified name such as `kotlin.collections.List`. */
data class QualifiedName(val value: String) {
    /**
     * With no dot the whole value is returned, e.g. List stays List.
     */
    fun shortName(): String = value.substringAfterLast('.')
    override fun toString() = value
}
