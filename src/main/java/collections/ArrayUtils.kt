/*
 * Copies the array's non-null elements into a new ArrayList, keeping their order.
 */
package collections

object ArrayUtils {
    @JvmStatic
    fun filterNotNull(array: Array<*>): ArrayList<Any> = array.filterNotNullTo(ArrayList())
}
