package com.google.gson.internal

import ff.c1_2
import model.TypeVariance
import types.FlexibleType
import types.SimpleType
import types.UnwrappedType
import ug.b0_2
import ug.r1_2

/** Helpers of the Kotlin metadata and type enhancement roles. */
object q_2 {
    /**
     * Kotlin names whose JVM name does not follow the dot-to-slash rule, e.g. "kotlin.String"
     * becomes "java/lang/String", not "kotlin/String".
     */
    private val JVM_NAMES = mapOf("kotlin.Any" to "java/lang/Object", "kotlin.String" to "java/lang/String", "kotlin.Nothing" to "java/lang/Void")

    /** Finds the binary Kotlin class with this id. */
    @JvmStatic
    fun z(finder: wf.y_2, classId: dg.b_2, metadataVersion: cg.g_2): wf.c0_2? = finder.findKotlinClass(classId, metadataVersion)

    /** Maps a type to its JVM type: primitives stay primitive unless nullable, type parameters erase to their bound. */
    @JvmStatic
    fun P(type: b0_2, factory: wf.j0_2, mode: bh.d_2): wf.w_2 {
        val classifier = type.A0().a()
        // Uses only the first upper bound. A bound of the same kind recurses again.
        if (classifier is c1_2) return P(classifier.upperBounds.first(), factory, mode)
        // Any other classifier kind throws ClassCastException here.
        val fqName = (classifier as ff.f_2).fqName.value
        val primitive = cf.l_2.t(classifier)
        return when {
            // Other names swap dots for slashes, e.g. "a.b.C" becomes "a/b/C".
            primitive == null -> factory.createObject(JVM_NAMES[fqName] ?: fqName.replace('.', '/'))
            // A nullable primitive type maps to its wrapper object, since a JVM primitive cannot
            // hold null.
            type.isMarkedNullable -> factory.createObject(primitive.wrapperInternalName)
            else -> factory.createPrimitive(primitive)
        }
    }

    @JvmStatic
    fun p(variance: r1_2) = when (variance) {
        r1_2.INVARIANT -> TypeVariance.INV
        r1_2.IN_VARIANCE -> TypeVariance.IN
        r1_2.OUT_VARIANCE -> TypeVariance.OUT
    }

    /**
     * Picks one qualifier from the supertypes' [set] and this type's own: a covariant position takes
     * its own, else the supertypes' low one, else their high one, but not own high over super low;
     * an invariant one only a value everybody agrees on.
     */
    @JvmStatic
    fun d0(set: Set<*>, low: Any, high: Any, own: Any?, isCovariant: Boolean): Any? {
        if (isCovariant) {
            val fromSupertypes = if (low in set) low else if (high in set) high else null
            // Example: set {low} with own high gives null; set {high} with own null gives high;
            // set {low} with own null gives low.
            return if (fromSupertypes == low && own == high) null else own ?: fromSupertypes
        }
        // Example: set {a} with own a gives a; set {a} with own b gives null; an empty set with
        // own null gives null.
        return (if (own != null) set + own else set).singleOrNull()
    }

    @JvmStatic
    fun O(type: UnwrappedType): SimpleType = if (type is FlexibleType) type.lowerBound else type as SimpleType

    /**
     * A flexible type gives its upper bound. Any other non-simple type throws ClassCastException.
     */
    @JvmStatic
    fun p0(type: UnwrappedType): SimpleType = if (type is FlexibleType) type.upperBound else type as SimpleType
}
