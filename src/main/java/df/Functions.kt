package df

import ff.DeclarationDescriptor
import ff.c1_2
import if_.p_2
import ug.r1_2

/** The class of `FunctionN` (arity N): type parameters P1..PN (in) and R (out). */
class c_2(name: String, arity: Int, container: DeclarationDescriptor? = null) : ff.f_2(
    dg.c_2("kotlin.$name$arity"),
    (1..arity).map { c1_2(dg.f_2.h("P$it"), it - 1, r1_2.IN_VARIANCE) } + c1_2(dg.f_2.h("R"), arity, r1_2.OUT_VARIANCE),
    container
) {
    // The same list as typeParameters: arity 2 gives P1 at index 0, P2 at 1, R at 2.
    @JvmField
    val k: List<c1_2> = typeParameters

    /** The type of `this` inside the class. */
    fun x0() = defaultType
}

/** The `invoke` of a function class; [kind] 1 is a declaration. */
class f_2(functionClass: c_2, original: f_2?, val kind: Int, val isSuspend: Boolean) :
    p_2(functionClass, original, dg.f_2.h("invoke")) {
    /** Whether parameter names were made up rather than declared. */
    var x = false
}
