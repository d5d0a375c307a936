package bh

/** How a type is mapped to a JVM type; this model maps only whole types, in the default way. */
class d_2 private constructor() {
    companion object {
        /**
         * The single shared instance; the private constructor allows no other.
         */
        val h = d_2()
    }
}
