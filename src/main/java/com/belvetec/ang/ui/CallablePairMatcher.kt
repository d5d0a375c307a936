package com.belvetec.ang.ui

/** kind 2: true when the two arguments are exactly the two held callables, in order. */
class CallablePairMatcher(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?, Any?) -> Boolean {
    override fun invoke(a: Any?, b: Any?): Boolean {
        check(kind == 2) { "unknown kind $kind" }
        // Compared with equals, so equal but distinct objects also match.
        return a == first && b == second
    }
}
