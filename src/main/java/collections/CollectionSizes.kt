package collections

/**
 * A non-collection is never iterated, so its size is not counted.
 */
object CollectionSizes {
    /** The size of a collection, or 10 for any other iterable. */
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>) = if (iterable is Collection<*>) iterable.size else 10
}
