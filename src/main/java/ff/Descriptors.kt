/*
 * Models declarations as a tree in which each one reports its name and its containing declaration.
 * A class built from f_2 makes one type constructor from itself and its type parameters, and while
 * it is being constructed it points each c1_2 at itself as container. A c1_2 makes a constructor
 * with no parameters, and each type made from either one is not nullable.
 */
package ff

import dg.c_2
import dg.f_2 as Name
import ug.b0_2 as KotlinType
import ug.r1_2

/** A declaration: its name and the declaration that contains it. */
interface DeclarationDescriptor {
    fun getName(): Name
    fun j_4(): DeclarationDescriptor?
}

/** Where a declaration came from. */
interface w0_2 {
    companion object {
        val a: w0_2 = object : w0_2 {}
    }
}

enum class b0_2 { FINAL, SEALED, OPEN, ABSTRACT }

class r_2(private val name: String) {
    override fun toString() = name

    companion object {
        val e = r_2("public")
    }
}

interface b_2 : DeclarationDescriptor {
    fun Q(): List<i1_2>
    fun a_7(): b_2
}

interface w_2 : b_2 {
    override fun a_7(): w_2
}

interface i1_2 : DeclarationDescriptor

open class f_2(val fqName: c_2, val typeParameters: List<c1_2>, private val container: DeclarationDescriptor? = null) : DeclarationDescriptor {
    val typeConstructor = KotlinType.Constructor(this, typeParameters)
    val defaultType get() = KotlinType(typeConstructor, false)

    init {
        // A parameter list shared by two classes ends up pointing at the class built last.
        typeParameters.forEach { it.container = this }
    }

    /**
     * The simple name is the text after the last dot of the qualified name, so "a.b.Foo" gives
     * "Foo"; with no dot the whole string is used.
     */
    override fun getName() = Name.h(fqName.value.substringAfterLast('.'))
    override fun j_4() = container
    override fun toString() = fqName.value
}

class c1_2(private val name: Name, val index: Int, private val variance: r1_2, upperBounds: List<KotlinType>? = null) : DeclarationDescriptor {
    /** Set by the class or function that declares the parameter. */
    var container: DeclarationDescriptor? = null
    /**
     * When no bounds are given, the list holds one element, cf.l_2.INSTANCE.nullableAnyType.
     */
    val upperBounds = upperBounds ?: listOf(cf.l_2.INSTANCE.nullableAnyType)
    private val typeConstructor = KotlinType.Constructor(this, emptyList())

    fun D() = variance
    fun m() = KotlinType(typeConstructor, false)
    override fun getName() = name
    override fun j_4() = container
    override fun toString() = name.e()
}
