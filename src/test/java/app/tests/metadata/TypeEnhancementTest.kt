/*
 * Checks how Java-declared types are enhanced by nullability and mutability qualifiers. Helpers
 * build built-in types and flexible types whose upper bound is the nullable form of their
 * argument. They also build a Java method put whose first parameter carries a NotNull annotation.
 * enhancePut runs that method through DispatchHolder.enhanceValueParameters under a resolver
 * context set to the report level it is given. Other tests call TaggedHolder.enhanceType directly
 * with a QualifierLookup that returns fixed qualifiers, then read the returned value and number.
 * The last test checks how ImageReaderWrapper.matches pairs type parameters of two callables.
 */
package app.tests.metadata

import annotations.AnnotationDescriptor
import annotations.AnnotationsImpl
import annotations.EmptyAnnotations
import app.bridge.DispatchHolder
import app.holder.TaggedHolder
import app.misc.ImageReaderWrapper
import builtins.BuiltIns
import callbacks.CallbackHolder
import checker.TypeCheckerImpl
import components.JavaResolverComponents
import descriptorimpl.ValueParameterDescriptorImpl
import descriptorimpl.VariableDescriptorImpl
import descriptors.TypeParameter
import enhancement.Mutability
import enhancement.Nullability
import enhancement.Qualifiers
import javadescriptors.JavaMethodDescriptor
import lambdas.QualifierLookup
import lazydescriptors.LazyJavaClassDescriptor
import loading.JavaTypeEnhancementState
import loading.Jsr305Settings
import loading.ReportLevel
import names.QualifiedName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import resolve.ResolverContext
import shared.EnhancementUtil
import types.ArgumentProjection
import types.ErrorType
import types.FlexibleType
import types.SimpleType

class TypeEnhancementTest {
    /**
     * Looks up a built-in class by a kotlin-prefixed name, so builtIn("String") resolves
     * kotlin.String and builtIn("collections.List") resolves kotlin.collections.List.
     */
    private fun builtIn(name: String) = BuiltIns.INSTANCE.classByName(QualifiedName("kotlin.$name"))
    private val string = builtIn("String").defaultType
    /**
     * The upper bound is always made nullable, so the one-argument form flexible(string) spans
     * String to String?, the shape an unannotated Java String gets.
     */
    private fun flexible(lower: SimpleType, upper: SimpleType = lower) = FlexibleType(lower, upper.withNullability(true))
    /**
     * Annotations holding one descriptor of the given qualified name, used to mark a single
     * parameter.
     */
    private fun annotated(name: String) = AnnotationsImpl(listOf(AnnotationDescriptor(QualifiedName(name))), 0)
    /**
     * A non-nullable built-in collection type with one invariant flexible String argument. The
     * constructor is the only part that differs between list("MutableList") and list("List").
     */
    private fun list(name: String) = SimpleType(string.attributes, builtIn("collections.$name").typeConstructor,
        listOf(ArgumentProjection(flexible(string), ug.r1_2.INVARIANT)), false)

    /** Enhances a Java method `put(@NotNull key, value): String` at the given report level. */
    private fun enhancePut(level: ReportLevel): JavaMethodDescriptor {
        // The same level goes to Jsr305Settings and is returned by the lambda, so both sources of
        // the enhancement state agree on it.
        val context = ResolverContext(JavaResolverComponents(TypeCheckerImpl(), JavaTypeEnhancementState(Jsr305Settings(level)) { level }), null)
        val method = JavaMethodDescriptor(LazyJavaClassDescriptor(QualifiedName("test.Repo"), emptyList(), lazyOf(null)), "put", EmptyAnnotations.INSTANCE)
        // Parameter 0 carries the NotNull annotation and parameter 1 has none. Both parameters and
        // the return type start as flexible String, so any change comes from enhancement alone.
        method.initialize(null, listOf(
            ValueParameterDescriptorImpl(method, 0, annotated("org.jetbrains.annotations.NotNull"), "key", flexible(string), null),
            ValueParameterDescriptorImpl(method, 1, EmptyAnnotations.INSTANCE, "value", flexible(string), null)
        ), flexible(string))
        // Exactly one method is passed in, so single() takes its enhanced copy and throws if the
        // call returns any other count.
        return DispatchHolder(CallbackHolder(TaggedHolder()), 26).enhanceValueParameters(context, listOf(method)).single() as JavaMethodDescriptor
    }

    /**
     * The cast means a parameter that is not a VariableDescriptorImpl fails the test with
     * ClassCastException instead of returning a type.
     */
    private fun JavaMethodDescriptor.parameterType(index: Int) = (valueParameters[index] as VariableDescriptorImpl).type

    @Test
    fun notNullAnnotationMakesJavaParameterNotNull() {
        // At STRICT the annotated key becomes plain non-null String, while the unannotated value
        // stays flexible.
        val enhanced = enhancePut(ReportLevel.STRICT)
        assertEquals(string, enhanced.parameterType(0))
        assertEquals(flexible(string), enhanced.parameterType(1))
    }

    @Test
    fun warningLevelKeepsTypeAndIgnoreDropsAnnotation() {
        // At WARN the declared type stays flexible, and the non-null String is only attached as an
        // enhancement. At IGNORE no enhancement is attached at all.
        val warned = enhancePut(ReportLevel.WARN).parameterType(0)
        assertEquals(flexible(string), warned)
        assertEquals(string, EnhancementUtil.getEnhancement(warned))
        val ignored = enhancePut(ReportLevel.IGNORE)
        assertEquals(flexible(string), ignored.parameterType(0))
        assertNull(EnhancementUtil.getEnhancement(ignored.parameterType(0)))
    }

    @Test
    fun mutabilityChangesOnlyItsOwnFlexibleBound() {
        // A Java list type whose lower bound is MutableList and whose upper bound is nullable
        // List.
        val javaList = flexible(list("MutableList"), list("List"))
        // MUTABLE replaces the upper bound with nullable MutableList and keeps the MutableList
        // lower bound, giving flexible(MutableList). The qualifiers carry no nullability, so the
        // type stays flexible.
        val mutable = TaggedHolder().enhanceType(javaList, QualifierLookup { Qualifiers(null, Mutability.MUTABLE, false, false) }, 0, false)
        assertEquals(flexible(list("MutableList")), mutable.value)
        assertEquals(2, mutable.number)
        // READ_ONLY instead replaces the lower bound with List and keeps the nullable List upper
        // bound, giving flexible(List).
        val readOnly = TaggedHolder().enhanceType(javaList, QualifierLookup { Qualifiers(null, Mutability.READ_ONLY, false, false) }, 0, false)
        assertEquals(flexible(list("List")), readOnly.value)
    }

    @Test
    fun errorTypeIsLeftAlone() {
        val notNull = QualifierLookup { Qualifiers(Nullability.NOT_NULL, null, false, false) }
        // An error type yields a null value even with a NOT_NULL qualifier, and the returned
        // number is 1.
        val result = TaggedHolder().enhanceType(ErrorType("Missing"), notNull, 0, false)
        assertNull(result.value)
        assertEquals(1, result.number)
    }

    @Test
    fun typeParametersMatchAtSameIndexOfPairedCallables() {
        // Builds a type parameter T at the given index owned by owner, so the test can vary owner
        // and index separately.
        fun typeParameterOf(owner: JavaMethodDescriptor, index: Int) =
            TypeParameter("T", index, ug.r1_2.INVARIANT).also { it.containingDeclaration = owner }
        val a = JavaMethodDescriptor(null, "f", EmptyAnnotations.INSTANCE)
        val b = JavaMethodDescriptor(null, "f", EmptyAnnotations.INSTANCE)
        val ta = typeParameterOf(a, 0).typeConstructor
        val tb = typeParameterOf(b, 0).typeConstructor
        // The pair matches only when ta belongs to the wrapper's first callable, tb to its second,
        // and both share an index. Swapping a and b fails, as do using index 1 and comparing
        // against the String constructor.
        assertTrue(ImageReaderWrapper(false, a, b).matches(ta, tb))
        assertFalse(ImageReaderWrapper(false, b, a).matches(ta, tb))
        assertFalse(ImageReaderWrapper(false, a, b).matches(ta, typeParameterOf(b, 1).typeConstructor))
        assertFalse(ImageReaderWrapper(false, a, b).matches(ta, string.constructor))
    }
}
