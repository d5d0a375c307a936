package kg

import cf.l_2
import ff.DeclarationDescriptor
import ff.f_2

object d_2 {
    /** The property of an accessor; this model has no accessors, so a declaration stands for itself. */
    fun k(descriptor: ff.b_2): DeclarationDescriptor = descriptor

    /** Qualified name of a declaration: the class's own, or the container's plus the name. */
    fun g(descriptor: DeclarationDescriptor): dg.c_2 = if (descriptor is f_2) descriptor.fqName else {
        // Top-level declarations get no prefix; nested ones build on their container, e.g. a.B
        // plus f gives a.B.f.
        val parent = descriptor.j_4()?.let { g(it).value + "." } ?: ""
        dg.c_2(parent + descriptor.getName().e())
    }

    fun h(descriptor: DeclarationDescriptor?): dg.c_2? = descriptor?.let { g(it) }

    fun e(descriptor: DeclarationDescriptor) = l_2.INSTANCE
}
