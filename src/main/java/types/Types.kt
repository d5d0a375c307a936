/*
 * Models Kotlin types. A type is either simple (constructor, arguments, nullability) or flexible
 * (a lower and an upper simple bound). Either form can be wrapped to carry an enhancement that is
 * reported only as a warning. Equality is structural over the unwrapped form, TypeFactory
 * collapses equal bounds into one simple type, and TypeUtils walks bounds and arguments with a
 * shared visited set.
 */
package types

import annotations.Annotated
import annotations.Annotations
import annotations.EmptyAnnotations
import descriptors.Classifier
import descriptors.TypeParameter
import ug.r1_2 as Variance

class TypeAttributes(@JvmField val annotations: Annotations)

abstract class KotlinType : Annotated {
    abstract val constructor: TypeConstructor
    abstract val arguments: List<TypeProjection>
    abstract val isMarkedNullable: Boolean
    abstract fun unwrap(): UnwrappedType

    // Structural: same constructor, nullability and arguments; flexible types compare both bounds.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KotlinType) return false
        // The enhanced forms unwrap to themselves and extend their plain classes, so their
        // enhancement takes no part in the comparison.
        val a = unwrap()
        val b = other.unwrap()
        // A flexible type never equals a simple one, even one equal to its lower bound.
        if (a is FlexibleType || b is FlexibleType) {
            return a is FlexibleType && b is FlexibleType && a.lowerBound == b.lowerBound && a.upperBound == b.upperBound
        }
        return a.constructor == b.constructor && a.isMarkedNullable == b.isMarkedNullable && a.arguments == b.arguments
    }

    /**
     * Built only from constructor and nullability, which equal types share. A flexible type takes
     * both from its lower bound, so this hash agrees with equals.
     */
    override fun hashCode() = constructor.hashCode() * 31 + isMarkedNullable.hashCode()

    /**
     * For example, a nullable type with a String argument and a star argument prints as
     * Map<String, *>?; FlexibleType overrides this to print (lower..upper).
     */
    override fun toString(): String = constructor.toString() +
        (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">") { if (it.isStar) "*" else it.type.toString() }) +
        (if (isMarkedNullable) "?" else "")
}

abstract class UnwrappedType : KotlinType() {
    override fun unwrap() = this
}

open class SimpleType(
    @JvmField val attributes: TypeAttributes,
    override val constructor: TypeConstructor,
    override val arguments: List<TypeProjection>,
    override val isMarkedNullable: Boolean
) : UnwrappedType() {
    override val annotations: Annotations get() = attributes.annotations

    /**
     * Returns the same instance when nullability already matches. Otherwise the result is a plain
     * SimpleType built from the same parts.
     */
    open fun withNullability(nullable: Boolean): SimpleType =
        if (nullable == isMarkedNullable) this else SimpleType(attributes, constructor, arguments, nullable)
}

/** A type whose declaration could not be resolved. */
class ErrorType(name: String) :
    SimpleType(TypeAttributes(EmptyAnnotations.INSTANCE), TypeConstructor(null, emptyList(), "[Error type: $name]"), emptyList(), false)

/** A Java type seen from Kotlin: anything between [lowerBound] and [upperBound]. */
open class FlexibleType(@JvmField val lowerBound: SimpleType, @JvmField val upperBound: SimpleType) : UnwrappedType() {
    /**
     * Constructor, arguments, nullability and annotations all come from the lower bound.
     */
    override val constructor get() = lowerBound.constructor
    override val arguments get() = lowerBound.arguments
    override val isMarkedNullable get() = lowerBound.isMarkedNullable
    override val annotations get() = lowerBound.annotations
    override fun toString() = "($lowerBound..$upperBound)"
}

/** A type that keeps its original form and carries an enhancement reported only as a warning. */
interface TypeWithEnhancement {
    val enhancement: KotlinType
}

class SimpleTypeWithEnhancement(origin: SimpleType, override val enhancement: KotlinType) :
    SimpleType(origin.attributes, origin.constructor, origin.arguments, origin.isMarkedNullable), TypeWithEnhancement

class FlexibleTypeWithEnhancement(origin: FlexibleType, override val enhancement: KotlinType) :
    FlexibleType(origin.lowerBound, origin.upperBound), TypeWithEnhancement

/**
 * The debug name defaults to the classifier's name, or "?" when there is none. Because equals is
 * not overridden, constructors match only by identity.
 */
class TypeConstructor(val descriptor: Classifier?, val parameters: List<TypeParameter>, private val debugName: String = descriptor?.name ?: "?") {
    override fun toString() = debugName
}

interface TypeProjection {
    val type: KotlinType
    val projectionKind: Variance
    val isStar: Boolean
}

data class ArgumentProjection(
    override val type: KotlinType,
    override val projectionKind: Variance,
    override val isStar: Boolean = false
) : TypeProjection

object TypeFactory {
    @JvmStatic
    fun simpleType(attributes: TypeAttributes, constructor: TypeConstructor, arguments: List<TypeProjection>, nullable: Boolean) =
        SimpleType(attributes, constructor, arguments, nullable)

    @JvmStatic
    fun flexibleType(lowerBound: SimpleType, upperBound: SimpleType): UnwrappedType =
        if (lowerBound == upperBound) lowerBound else FlexibleType(lowerBound, upperBound)
}

object TypeUtils {
    @JvmStatic
    fun starProjection(parameter: TypeParameter) = ArgumentProjection(parameter.upperBounds.first(), Variance.OUT_VARIANCE, true)

    /** Whether [predicate] holds for the type or any type inside it (bounds, arguments). */
    @JvmStatic
    fun contains(type: KotlinType?, predicate: (UnwrappedType) -> Boolean, visited: HashSet<KotlinType>?): Boolean {
        if (type == null) return false
        val unwrapped = type.unwrap()
        if (predicate(unwrapped)) return true
        // The set is created once at the top call and shared by every recursive call, so a type
        // reached twice, or through a cycle, is searched only once.
        val seen = visited ?: HashSet()
        // The predicate has already been tested above, so a type seen before only skips the
        // descent into its parts.
        if (!seen.add(unwrapped)) return false
        if (unwrapped is FlexibleType) {
            return contains(unwrapped.lowerBound, predicate, seen) || contains(unwrapped.upperBound, predicate, seen)
        }
        // Star arguments are skipped, so their stored bound type is never searched.
        return unwrapped.arguments.any { !it.isStar && contains(it.type, predicate, seen) }
    }
}
