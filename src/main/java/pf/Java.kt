package pf

import ff.DeclarationDescriptor
import ff.c1_2
import ff.w_2
import if_.p_2

/** A class loaded from Java. */
class c_2(fqName: dg.c_2, typeParameters: List<c1_2>) : ff.f_2(fqName, typeParameters)

/** A method loaded from Java. */
class f_2(container: DeclarationDescriptor?, original: w_2?, name: dg.f_2) : p_2(container, original, name) {
    /**
     * Returns whatever a_7 returns. This class adds no behaviour of its own.
     */
    fun n0_3() = a_7()
}
