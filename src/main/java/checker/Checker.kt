/*
 * Answers type-system queries for Kotlin types: the constructor, the bounds of a flexible type,
 * and the not-null check. The bounds and the not-null check work on the unwrapped type. A second
 * class compares types with ==.
 */
package checker

import enhancement.NotNullParameterType
import types.FlexibleType
import types.KotlinType
import types.SimpleType
import types.TypeConstructor

class ClassicTypeSystem private constructor() {
    fun typeConstructor(type: KotlinType): TypeConstructor = type.constructor

    /**
     * A non-flexible unwrapped type must be a SimpleType, or the cast throws. The same holds for
     * upperBoundIfFlexible.
     */
    fun lowerBoundIfFlexible(type: KotlinType): SimpleType = type.unwrap().let { if (it is FlexibleType) it.lowerBound else it as SimpleType }

    fun upperBoundIfFlexible(type: KotlinType): SimpleType = type.unwrap().let { if (it is FlexibleType) it.upperBound else it as SimpleType }

    fun isDefinitelyNotNullType(type: KotlinType) = type.unwrap() is NotNullParameterType

    companion object {
        @JvmField
        val INSTANCE = ClassicTypeSystem()
    }
}

class TypeCheckerImpl {
    /** Types are equal when they have the same structure (see KotlinType.equals). */
    fun equalTypes(a: KotlinType, b: KotlinType) = a == b
}
