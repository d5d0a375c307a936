package sf

import ug.c_2

/** How a Java type use may be flexible. */
enum class b_2 { FLEXIBLE_LOWER_BOUND, FLEXIBLE_UPPER_BOUND, INFLEXIBLE }

/** Attributes of a Java type use: its flexibility ([b]) and whether it is raw ([c]). */
class a_2(val b: b_2, val c: Boolean) : c_2() {
    /**
     * Example: mask 6 returns attr's own flexibility and rawness, and mask 0 takes both given
     * values. Other bits are ignored.
     */
    companion object {
        /**
         * A copy of [attr]; [mask] bit 2 keeps attr's flexibility and bit 4 its rawness, otherwise the
         * given values apply. The last two values belong to attributes this model does not keep.
         */
        fun B(attr: a_2, flexibility: b_2, isRaw: Boolean, forAnnotationParameter: Any?, visited: Any?, mask: Int) =
            a_2(if (mask and 2 != 0) attr.b else flexibility, if (mask and 4 != 0) attr.c else isRaw)
    }
}
