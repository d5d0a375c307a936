package common

import annotations.Annotated
import descriptors.ClassDescriptor
import descriptors.TypeParameter
import enhancement.AnnotationQualifierResolver
import enhancement.Nullability
import enhancement.NullabilityQualifierWithMigrationStatus
import enhancement.TypeAndDefaultQualifiers
import loading.AnnotationQualifierApplicabilityType
import names.QualifiedName
import resolve.ResolverContext
import shared.EnhancementUtil
import types.FlexibleType
import types.KotlinType
import types.SimpleType

/** One part of a Java signature to enhance: its annotated container, variance and where it stands. */
class SignatureParts(
    val typeContainer: Annotated?,
    val isCovariant: Boolean,
    val containerContext: ResolverContext,
    val containerApplicabilityType: AnnotationQualifierApplicabilityType,
    val isSuperTypesEnhancement: Boolean = false
) {
    /**
     * Builds a new resolver on every call, from the enhancement state in the container's
     * components.
     */
    fun qualifierResolver() = AnnotationQualifierResolver(containerContext.components.javaTypeEnhancementState)

    /** The type and its arguments in preorder; a star argument has no type. */
    fun toIndexed(type: KotlinType): List<TypeAndDefaultQualifiers> {
        val result = ArrayList<TypeAndDefaultQualifiers>()
        fun add(position: TypeAndDefaultQualifiers) {
            result.add(position)
            // A star argument has a null type, so it is added but adds no children.
            val positionType = position.type ?: return
            // zip stops at the shorter list, so arguments beyond the constructor's parameters are
            // skipped.
            for ((parameter, argument) in positionType.constructor.parameters.zip(positionType.arguments)) {
                // Each argument takes its parent's default qualifiers and the parameter it fills.
                add(TypeAndDefaultQualifiers(if (argument.isStar) null else argument.type, position.defaultQualifiers, parameter))
            }
        }
        // The root fills no parameter and takes the container's defaults, which may be null. For
        // Map<K, List<V>> the result is Map, K, List, V in that order.
        add(TypeAndDefaultQualifiers(type, containerContext.defaultTypeQualifiers, null))
        return result
    }

    companion object {
        /**
         * A type that is not flexible must be simple, or the cast throws.
         */
        private fun bound(type: KotlinType, upper: Boolean): SimpleType =
            type.unwrap().let { if (it is FlexibleType) (if (upper) it.upperBound else it.lowerBound) else it as SimpleType }

        private fun hasEnhancedNullability(type: KotlinType) =
            type.annotations.any { it.fqName.value == "kotlin.jvm.internal.EnhancedNullability" }

        /**
         * Nullability that enhanced bounds give a type parameter: nullable only when all are. Bounds
         * enhanced for warnings only give a warning-only result.
         */
        fun boundsNullability(parameter: TypeParameter): NullabilityQualifierWithMigrationStatus? {
            val bounds = parameter.upperBounds
            val forWarnings = bounds.mapNotNull { EnhancementUtil.getEnhancement(it) }
            val enhanced = when {
                // Warning-only enhancements take precedence over marks on the bounds themselves.
                forWarnings.isNotEmpty() -> forWarnings
                bounds.any { hasEnhancedNullability(it) } -> bounds
                else -> return null
            }
            val qualifier = if (enhanced.all { it.isMarkedNullable }) Nullability.NULLABLE else Nullability.NOT_NULL
            // The flag is true only when the warning-only list was used; enhanced is always one of
            // the two lists, so the identity check tells them apart.
            return NullabilityQualifierWithMigrationStatus(qualifier, enhanced !== bounds)
        }

        /** NULLABLE when even the lower bound is nullable, NOT_NULL when even the upper one is not. */
        fun nullabilityQualifier(type: KotlinType): Nullability? = when {
            // For a flexible T..T? neither rule holds, so the result is null.
            bound(type, false).isMarkedNullable -> Nullability.NULLABLE
            !bound(type, true).isMarkedNullable -> Nullability.NOT_NULL
            else -> null
        }

        /**
         * Null when the descriptor is not a class, as for a type parameter.
         */
        fun fqNameUnsafe(type: KotlinType): QualifiedName? = (type.constructor.descriptor as? ClassDescriptor)?.fqName
    }
}
