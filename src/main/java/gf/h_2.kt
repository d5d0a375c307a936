package gf

/** Annotations of a declaration; this model only needs the empty set. */
interface h_2 {
    companion object {
        /**
         * One shared empty instance; toString gives EMPTY in debug output.
         */
        val a: h_2 = object : h_2 {
            override fun toString() = "EMPTY"
        }
    }
}
