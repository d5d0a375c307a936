package ug

import ff.DeclarationDescriptor
import ff.c1_2

/** A type: its constructor and whether it is marked nullable. */
class b0_2(private val constructor: Constructor, val isMarkedNullable: Boolean) {
    fun A0() = constructor

    /**
     * Constructors compare by identity, so two constructors for the same declaration give
     * different types.
     */
    override fun equals(other: Any?) = other is b0_2 && other.constructor === constructor && other.isMarkedNullable == isMarkedNullable
    /**
     * Uses the constructor's identity hash, which agrees with equals.
     */
    override fun hashCode() = constructor.hashCode() * 31 + isMarkedNullable.hashCode()
    /**
     * Prints the declaration's name through e(), followed by ? when nullable.
     */
    override fun toString() = constructor.declaration.getName().e() + if (isMarkedNullable) "?" else ""

    /**
     * parameters is stored as given, not copied.
     */
    class Constructor(val declaration: DeclarationDescriptor, private val parameters: List<c1_2>) {
        fun a() = declaration
        fun getParameters() = parameters
    }
}

/** A type argument: a type with its variance, or a star. */
class l0_2(val type: b0_2, val variance: r1_2, val isStar: Boolean = false)

/**
 * h returns the same instance when nullability already matches; l throws when the parameter has no
 * upper bounds.
 */
object o1_2 {
    fun h(type: b0_2, nullable: Boolean) = if (type.isMarkedNullable == nullable) type else b0_2(type.A0(), nullable)

    /** A star projection for the parameter: its first upper bound, out-projected. */
    fun l(parameter: c1_2, attr: c_2) = l0_2(parameter.upperBounds.first(), r1_2.OUT_VARIANCE, true)
}

/** Attributes of a type use that erasure looks at. */
open class c_2

/** Erases type parameters to their upper bounds. */
class e1_2
