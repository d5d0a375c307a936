package collections

object ListUtils {
    @JvmStatic
    fun toList(iterable: Iterable<*>): List<Any?> = iterable.toList()

    /** The only element; throws when the list is empty or has more. */
    @JvmStatic
    fun single(list: List<*>): Any? = list.single()
}
