package lambdas

import common.SignatureParts
import enhancement.Qualifiers
import enhancement.TypeEnhancementInfo
import lazydescriptors.LazyJavaAnnotationDescriptor
import loading.AnnotationQualifierApplicabilityType

/**
 * A lambda over two captured values; [kind] tells which:
 * 13 - qualifiers at an index: predefined ones (first) win over computed ones (second, an array);
 * 14 - whether an annotation's nullability counts only as a warning (first: the SignatureParts).
 */
class BoundLambda(private val kind: Int, private val first: Any?, private val second: Any?) : QualifierLookup, (Any?) -> Any? {
    override fun invoke(index: Int): Any? {
        // Calling the overload that does not match the kind throws IllegalStateException.
        check(kind == 13) { "kind $kind takes no index" }
        // Predefined map entry first, then the array slot; an index past the array gives
        // Qualifiers.NONE.
        return (first as TypeEnhancementInfo?)?.map?.get(index)
            ?: (second as Array<*>).getOrNull(index) ?: Qualifiers.NONE
    }

    override fun invoke(annotation: Any?): Any? {
        check(kind == 14) { "kind $kind takes no annotation" }
        // Annotations that are not lazy Java ones never count; others count when freshly supported
        // or read at type-parameter bounds.
        return annotation is LazyJavaAnnotationDescriptor && (annotation.isFreshlySupportedTypeUseAnnotation ||
            (first as SignatureParts).containerApplicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS)
    }
}
