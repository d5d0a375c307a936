/*
 * Settings and name tables for reading nullability and mutability annotations on Java
 * declarations. Report levels, the positions a default qualifier can apply to, and the JSR-305
 * settings describe how strictly annotations are applied. JvmAnnotationNames lists the qualified
 * annotation names recognised for each meaning.
 */
package loading

import enhancement.NullabilityQualifierWithMigrationStatus
import names.QualifiedName

enum class ReportLevel { IGNORE, WARN, STRICT }

enum class AnnotationQualifierApplicabilityType {
    METHOD_RETURN_TYPE, VALUE_PARAMETER, FIELD, TYPE_USE, TYPE_PARAMETER_BOUNDS
}

object AnnotationPackages {
    val JSPECIFY_PACKAGE = QualifiedName("org.jspecify.annotations")
}

/** Marks a member whose signature mentions kotlin.jvm.functions.FunctionN. */
class FunctionNDeprecationInfo

class JavaDefaultQualifiers(val nullabilityQualifier: NullabilityQualifierWithMigrationStatus, val definitelyNotNull: Boolean)

/**
 * A position can be absent from the map or mapped to null.
 */
class JavaTypeQualifiersByElementType(val qualifiersByType: Map<AnnotationQualifierApplicabilityType, JavaDefaultQualifiers?>)

/**
 * The per-annotation map defaults to empty.
 */
class Jsr305Settings(
    val globalLevel: ReportLevel,
    val userDefinedLevelForSpecificAnnotation: Map<QualifiedName, ReportLevel> = emptyMap()
)

/** How strictly nullability annotations are applied: JSR-305 settings and a level by annotation name. */
class JavaTypeEnhancementState(val jsr305: Jsr305Settings, val reportLevelForAnnotation: (QualifiedName) -> ReportLevel)

object JvmAnnotationNames {
    /**
     * Converts each string to a QualifiedName and collects them in a set, so a name given twice is
     * stored once.
     */
    private fun names(vararg names: String) = names.map { QualifiedName(it) }.toSet()

    /**
     * Lookups in these sets use QualifiedName equality, which compares the whole dotted string, so
     * a name matches only when written out in full.
     */
    val NULLABLE_ANNOTATIONS = names(
        "org.jetbrains.annotations.Nullable", "androidx.annotation.Nullable", "javax.annotation.Nullable",
        "javax.annotation.CheckForNull", "org.jspecify.annotations.Nullable"
    )
    val NOT_NULL_ANNOTATIONS = names(
        "org.jetbrains.annotations.NotNull", "androidx.annotation.NonNull", "javax.annotation.Nonnull",
        "org.jspecify.annotations.NonNull", "lombok.NonNull"
    )
    val READ_ONLY_ANNOTATIONS = names("org.jetbrains.annotations.ReadOnly", "kotlin.annotations.jvm.ReadOnly")
    val MUTABLE_ANNOTATIONS = names("org.jetbrains.annotations.Mutable", "kotlin.annotations.jvm.Mutable")
    val TYPE_QUALIFIER_NICKNAME = QualifiedName("javax.annotation.meta.TypeQualifierNickname")
}
