/*
 * Helpers for resolver contexts used in Java nullability enhancement. One helper finds the type
 * parameter behind a constructor. The other derives a context with extra defaults: it matches
 * annotation names against DEFAULTS and stores one shared not-null qualifier for each position
 * they cover, on top of the defaults already in force.
 */
package contexts

import annotations.Annotations
import descriptors.TypeParameter
import enhancement.Nullability
import enhancement.NullabilityQualifierWithMigrationStatus
import loading.AnnotationQualifierApplicabilityType
import loading.JavaDefaultQualifiers
import loading.JavaTypeQualifiersByElementType
import resolve.ResolverContext
import types.TypeConstructor
import java.util.EnumMap

object ContextUtils {
    private val notNull = JavaDefaultQualifiers(NullabilityQualifierWithMigrationStatus(Nullability.NOT_NULL), false)

    // Annotations that make a scope not-null by default, and the positions they cover.
    private val DEFAULTS = mapOf(
        "javax.annotation.ParametersAreNonnullByDefault" to listOf(AnnotationQualifierApplicabilityType.VALUE_PARAMETER),
        "org.jspecify.annotations.NullMarked" to AnnotationQualifierApplicabilityType.values().toList()
    )

    /**
     * Returns null when the constructor's descriptor is not a TypeParameter, e.g. a class.
     */
    @JvmStatic
    fun getTypeParameterClassifier(constructor: TypeConstructor): TypeParameter? = constructor.descriptor as? TypeParameter

    /** The context with the defaults that [annotations] set added over the ones in force. */
    @JvmStatic
    fun copyWithNewDefaultTypeQualifiers(context: ResolverContext, annotations: Annotations): ResolverContext {
        // Annotations that are not in DEFAULTS contribute nothing; ParametersAreNonnullByDefault
        // covers only VALUE_PARAMETER, and NullMarked covers every position.
        val applicable = annotations.mapNotNull { DEFAULTS[it.fqName.value] }
        // When no annotation matches, the given context is returned unchanged and no copy is made.
        if (applicable.isEmpty()) return context
        val byType = EnumMap<AnnotationQualifierApplicabilityType, JavaDefaultQualifiers?>(AnnotationQualifierApplicabilityType::class.java)
        // Copying the existing defaults first keeps the positions the annotations do not cover,
        // e.g. everything except VALUE_PARAMETER under ParametersAreNonnullByDefault alone.
        context.defaultTypeQualifiers?.let { byType.putAll(it.qualifiersByType) }
        // A position covered twice simply gets the same value written again.
        applicable.flatten().forEach { byType[it] = notNull }
        return ResolverContext(context.components, JavaTypeQualifiersByElementType(byType))
    }
}
