package qg

import ff.w0_2

/** The declaration a serialized member belongs to, with its source ([c]). */
abstract class f0_2(val c: w0_2?)

/** A class container: its id ([f]), kind ([g]) and outer class ([e]). */
class d0_2(val f: dg.b_2, val g: yf.j_2, val e: d0_2?, source: w0_2?) : f0_2(source) {
    /**
     * Prints the kind, then a space, then the id.
     */
    override fun toString() = "$g $f"
}

/** A package container. */
class e0_2(val fqName: dg.c_2, source: w0_2?) : f0_2(source) {
    override fun toString() = "package $fqName"
}
