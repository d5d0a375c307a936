/*
 * Supplies the data and helpers for enhancing Java types: nullability and mutability qualifiers
 * per type position, fixed qualifiers for known JDK signatures, and the annotations marking an
 * enhanced type. It also has selectors that pick a callable's receiver or return type, and a
 * resolver that turns nullability annotations into qualifiers. The resolver maps an annotation's
 * qualified name to NULLABLE or NOT_NULL, then drops or downgrades the result by the report level
 * that the enhancement state gives that name.
 */
package enhancement

import annotations.AnnotationDescriptor
import annotations.AnnotationsImpl
import annotations.Annotations
import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.TypeParameter
import functions.UnaryFunction
import loading.JavaTypeEnhancementState
import loading.JavaTypeQualifiersByElementType
import loading.JvmAnnotationNames
import loading.ReportLevel
import names.QualifiedName
import types.KotlinType
import types.SimpleType
import types.UnwrappedType

// Order matters: a later qualifier wins when two of equal standing are compared.
enum class Nullability { NULLABLE, NOT_NULL, FORCE_FLEXIBILITY }

enum class Mutability { READ_ONLY, MUTABLE }

enum class TypePosition { FLEXIBLE_LOWER, FLEXIBLE_UPPER, INFLEXIBLE }

/** What enhancement should do at one position of a type. */
class Qualifiers(
    @JvmField val nullability: Nullability?,
    @JvmField val mutability: Mutability?,
    @JvmField val definitelyNotNull: Boolean,
    @JvmField val isNullabilityQualifierForWarning: Boolean
) {
    /**
     * No qualifiers at all: no nullability, no mutability, not definitely not-null, and not for
     * warning.
     */
    companion object {
        @JvmField
        val NONE = Qualifiers(null, null, false, false)
    }
}

data class NullabilityQualifierWithMigrationStatus(val qualifier: Nullability, val isForWarningOnly: Boolean = false)

/** One position of a type in preorder: its type (null for a star) and the defaults in force. */
class TypeAndDefaultQualifiers(
    val type: KotlinType?,
    val defaultQualifiers: JavaTypeQualifiersByElementType?,
    val typeParameterForArgument: TypeParameter?
)

/** Qualifiers fixed in advance, by type position. */
class TypeEnhancementInfo(val map: Map<Int, Qualifiers>)

/**
 * parametersInfo holds one entry per value parameter, by index.
 */
class PredefinedFunctionEnhancementInfo(val returnTypeInfo: TypeEnhancementInfo?, val parametersInfo: List<TypeEnhancementInfo?>)

/** Known JDK signatures whose nullability is fixed, keyed by "owner.nameDescriptor". */
object PredefinedEnhancements {
    private val notNull = Qualifiers(Nullability.NOT_NULL, null, false, false)
    private val nullable = Qualifiers(Nullability.NULLABLE, null, false, false)

    /**
     * Return positions count in preorder: for Optional.of, position 0 is the Optional and position
     * 1 its type argument, both not-null, and parameter 0 is not-null; Optional.empty keeps the
     * element nullable and has no parameters.
     */
    val BY_SIGNATURE = mapOf(
        "java/util/Optional.of(Ljava/lang/Object;)Ljava/util/Optional;" to PredefinedFunctionEnhancementInfo(
            TypeEnhancementInfo(mapOf(0 to notNull, 1 to notNull)), listOf(TypeEnhancementInfo(mapOf(0 to notNull)))
        ),
        "java/util/Optional.empty()Ljava/util/Optional;" to PredefinedFunctionEnhancementInfo(
            TypeEnhancementInfo(mapOf(0 to notNull, 1 to nullable)), emptyList()
        )
    )
}

/** A type made not-null because its type parameter is known to be not-null. */
class NotNullParameterType(original: SimpleType) :
    SimpleType(original.attributes, original.constructor, original.arguments, false)

object EnhancementAnnotations {
    @JvmField
    val ENHANCED_NULLABILITY: Annotations =
        AnnotationsImpl(listOf(AnnotationDescriptor(QualifiedName("kotlin.jvm.internal.EnhancedNullability"))), 0)

    @JvmField
    val ENHANCED_MUTABILITY: Annotations =
        AnnotationsImpl(listOf(AnnotationDescriptor(QualifiedName("kotlin.jvm.internal.EnhancedMutability"))), 0)
}

class ReceiverTypeSelector private constructor() : UnaryFunction {
    /**
     * The !! throws NullPointerException when the callable has no extension receiver, and the cast
     * throws ClassCastException for a non-callable.
     */
    override fun invoke(value: Any?): Any? = (value as CallableDescriptor).extensionReceiverParameter!!.type

    companion object {
        @JvmField
        val INSTANCE = ReceiverTypeSelector()
    }
}

class ReturnTypeSelector private constructor() : UnaryFunction {
    /**
     * The !! throws when the callable's return type is null.
     */
    override fun invoke(value: Any?): Any? = (value as CallableDescriptor).returnType!!

    companion object {
        @JvmField
        val INSTANCE = ReturnTypeSelector()
    }
}

/** True for kotlin.jvm.functions.FunctionN. */
class FunctionNPredicate private constructor() : (UnwrappedType) -> Boolean {
    /**
     * Non-class descriptors, such as type parameters, fail the safe cast and give false.
     */
    override fun invoke(type: UnwrappedType) =
        (type.constructor.descriptor as? ClassDescriptor)?.fqName?.value == "kotlin.jvm.functions.FunctionN"

    companion object {
        @JvmField
        val INSTANCE = FunctionNPredicate()
    }
}

/** Reads nullability from annotations, honouring the report level set for each. */
class AnnotationQualifierResolver(val javaTypeEnhancementState: JavaTypeEnhancementState) {
    /**
     * Accepts only an AnnotationDescriptor; anything else throws ClassCastException.
     */
    fun resolveFqName(annotation: Any?): QualifiedName = (annotation as AnnotationDescriptor).fqName

    fun extractNullability(annotation: Any?, forceWarning: Boolean): NullabilityQualifierWithMigrationStatus? {
        val fqName = resolveFqName(annotation)
        // A name in both sets counts as NULLABLE because that set is checked first; a name in
        // neither gives null.
        val qualifier = when (fqName) {
            in JvmAnnotationNames.NULLABLE_ANNOTATIONS -> Nullability.NULLABLE
            in JvmAnnotationNames.NOT_NULL_ANNOTATIONS -> Nullability.NOT_NULL
            else -> return null
        }
        val level = javaTypeEnhancementState.reportLevelForAnnotation(fqName)
        if (level == ReportLevel.IGNORE) return null
        // With level WARN or forceWarning set, the result is for warning only; for example, a
        // not-null annotation at WARN gives (NOT_NULL, true).
        return NullabilityQualifierWithMigrationStatus(qualifier, level == ReportLevel.WARN || forceWarning)
    }

    /** For a JSR-305 nickname, the nullability annotation placed on the nickname's class. */
    fun resolveTypeQualifierAnnotation(annotation: Any?): AnnotationDescriptor? {
        val meta = (annotation as AnnotationDescriptor).meta
        // Only an annotation whose own class is marked as a type qualifier nickname resolves; the
        // first nullable or not-null meta-annotation wins, or null if there is none.
        if (meta.none { it.fqName == JvmAnnotationNames.TYPE_QUALIFIER_NICKNAME }) return null
        return meta.firstOrNull { it.fqName in JvmAnnotationNames.NULLABLE_ANNOTATIONS || it.fqName in JvmAnnotationNames.NOT_NULL_ANNOTATIONS }
    }

    /**
     * Null when no level is configured for this annotation's name.
     */
    fun resolveJsr305CustomState(annotation: Any?): ReportLevel? =
        javaTypeEnhancementState.jsr305.userDefinedLevelForSpecificAnnotation[resolveFqName(annotation)]
}
