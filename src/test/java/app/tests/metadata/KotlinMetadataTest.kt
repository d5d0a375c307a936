/*
 * Checks AppHelper's helpers for Kotlin metadata and signatures. They build an invoke descriptor,
 * match a bracketed signature pattern, map modality flags, choose a boxed or primitive parameter
 * type and detect parameter mismatches. They also compute type projections, load class metadata,
 * find container classes, form member signatures and raise null-report exceptions. The remove
 * fixture gives an owner a function with one parameter named element and an Int return.
 * builtinRemove is that function on MutableCollection with parameter type E, and later tests use
 * it as the overridden declaration.
 */
package app.tests.metadata

import app.misc.StateQueue
import app.util.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class KotlinMetadataTest {
    private fun name(s: String) = dg.f_2.h(s)
    private val intType = ff.f_2(dg.c_2("kotlin.Int"), emptyList()).defaultType
    private val e = ff.c1_2(name("E"), 0, ug.r1_2.INVARIANT)
    private val mutableCollection = ff.f_2(dg.c_2("kotlin.collections.MutableCollection"), listOf(e))
    private val builtinRemove = remove(mutableCollection, e.m())

    /**
     * By default a new function named remove on owner is built. A caller may pass its own function
     * object, which receives the same element parameter and Int return.
     */
    private fun remove(owner: ff.DeclarationDescriptor, type: ug.b0_2, function: if_.p_2 = if_.p_2(owner, null, name("remove"))) =
        function.K0(null, null, emptyList<Any>(), emptyList<Any>(),
            listOf(if_.a1_2(function, null, 0, gf.h_2.a, name("element"), type, false, false, false, null, ff.w0_2.a)),
            intType, ff.b0_2.OPEN, ff.r_2.e)

    @Test
    fun invokeTakesLeadingInParametersNamedFromTheirTypes() {
        val invoke = AppHelper.createInvokeDescriptor(df.c_2("Function", 2), false)
        // The invoke descriptor gets two parameters, named p1 and p2, a return type printed as R,
        // and ABSTRACT modality.
        assertEquals(listOf("p1", "p2"), invoke.Q().map { it.getName().e() })
        assertEquals("R", invoke.returnType.toString())
        assertEquals(ff.b0_2.ABSTRACT, invoke.modality)
        assertTrue(invoke.x)
    }

    @Test
    fun signaturePatternIsOneBracketedGroup() {
        // The whole pattern must be one bracketed group whose trimmed inside equals the name. "(
        // foo )" matches foo; "(a)(b)" has two groups and "((a)" nests, so both fail. A pattern
        // without that shape matches only an identical string.
        assertTrue(AppHelper.matchesSignaturePattern("( foo )", "foo"))
        assertTrue(AppHelper.matchesSignaturePattern("a)(b", "a)(b"))
        assertFalse(AppHelper.matchesSignaturePattern("(a)(b)", "a)(b"))
        assertFalse(AppHelper.matchesSignaturePattern("((a)", "(a"))
        assertFalse(AppHelper.matchesSignaturePattern("foo", " foo"))
    }

    @Test
    fun modalityFromFlags() {
        // The first true flag decides: the first gives SEALED, else the second ABSTRACT, else the
        // third OPEN, and none gives FINAL.
        assertEquals(ff.b0_2.SEALED, AppHelper.resolveModality(true, true, true))
        assertEquals(ff.b0_2.ABSTRACT, AppHelper.resolveModality(false, true, true))
        assertEquals(ff.b0_2.OPEN, AppHelper.resolveModality(false, false, true))
        assertEquals(ff.b0_2.FINAL, AppHelper.resolveModality(false, false, false))
    }

    @Test
    fun removeOfIntOverridingRemoveOfObjectIsBoxed() {
        val intList = ff.f_2(dg.c_2("test.IntList"), emptyList())
        val plain = remove(intList, intType)
        // Without an override the Int parameter maps to the INT type. Once the function overrides
        // builtinRemove, whose parameter is generic, it maps to java/lang/Integer.
        assertEquals(wf.v_2(lg.c_2.INT), AppHelper.resolveSetterType(plain, plain.Q()[0]))
        val overriding = remove(intList, intType).also { it.overriddenDescriptors = listOf(builtinRemove) }
        assertEquals(wf.u_2("java/lang/Integer"), AppHelper.resolveSetterType(overriding, overriding.Q()[0]))
    }

    @Test
    fun javaPrimitiveParameterAgainstObjectOneIsAMismatch() {
        val arrayList = pf.c_2(dg.c_2("java.util.ArrayList"), emptyList())
        val byIndex = remove(arrayList, intType, pf.f_2(arrayList, null, name("remove")))
        val byObject = remove(arrayList, ug.o1_2.h(intType, true), pf.f_2(arrayList, null, name("remove")))
        // The ArrayList remove taking a plain Int mismatches builtinRemove; the one taking the
        // wrapped Int does not.
        assertTrue(AppHelper.hasParameterMismatch(builtinRemove, byIndex))
        assertFalse(AppHelper.hasParameterMismatch(builtinRemove, byObject))
    }

    @Test
    fun projectionOfErasedParameter() {
        val out = ff.c1_2(name("T"), 0, ug.r1_2.OUT_VARIANCE)
        val raw = sf.a_2(sf.b_2.FLEXIBLE_LOWER_BOUND, true)
        val bound = mutableCollection.defaultType
        val eraser = ug.e1_2()
        // With the second argument true, an OUT parameter keeps OUT against the collection bound,
        // an IN one projects to Nothing, and an Int bound gives a star projection. With that
        // argument false the result is INVARIANT.
        assertEquals(ug.r1_2.OUT_VARIANCE, AppHelper.computeProjection(out, raw, eraser, bound).variance)
        val contravariant = AppHelper.computeProjection(ff.c1_2(name("T"), 0, ug.r1_2.IN_VARIANCE), raw, eraser, bound)
        assertEquals("Nothing", contravariant.type.toString())
        assertTrue(AppHelper.computeProjection(out, raw, eraser, intType).isStar)
        assertEquals(ug.r1_2.INVARIANT, AppHelper.computeProjection(out, sf.a_2(sf.b_2.FLEXIBLE_LOWER_BOUND, false), eraser, bound).variance)
    }

    @Test
    fun loadsMetadataOfKotlinClassesOnly() {
        // This test class loads with a CLASS header and non-empty data, while String yields null.
        val loaded = AppHelper.loadKotlinClass(KotlinMetadataTest::class.java)!!
        assertEquals(xf.a_2.CLASS, loaded.classHeader.kind)
        assertTrue(loaded.classHeader.data!!.isNotEmpty())
        assertNull(AppHelper.loadKotlinClass(String::class.java))
    }

    @Test
    fun containerClassOfConstantsAndCompanions() {
        val found = object : wf.c0_2 {}
        val facade = dg.b_2("a.b", "Facade")
        val finder = wf.y_2 { id, _ -> if (id == facade) found else null }
        val part = qg.e0_2(dg.c_2("a.b"), wf.s_2(lg.b_2("a/b/Part"), lg.b_2("a/b/Facade"), null))
        // The part's facade is found through the finder, and a null fourth argument makes the same
        // call throw. For the companion, the outer class's binary object comes back without the
        // finder.
        assertSame(found, AppHelper.resolveContainerClass(part, true, false, true, false, finder, cg.g_2.g))
        assertThrows(IllegalStateException::class.java) { AppHelper.resolveContainerClass(part, true, false, null, false, finder, cg.g_2.g) }
        val outerBinary = object : wf.c0_2 {}
        val outer = qg.d0_2(dg.b_2("a", "Outer"), yf.j_2.CLASS, null, wf.e0_2(outerBinary))
        val companion = qg.d0_2(dg.b_2("a", "Outer.Companion"), yf.j_2.COMPANION_OBJECT, outer, null)
        assertSame(outerBinary, AppHelper.resolveContainerClass(companion, false, true, null, false, finder, cg.g_2.g))
    }

    @Test
    fun memberSignaturesAndNullReports() {
        // Method signatures join name and descriptor directly; field signatures put a # between
        // them.
        assertEquals(wf.f0_2("foo(I)V"), AppHelper.toMemberSignature(cg.e_2("foo", "(I)V")))
        assertEquals(wf.f0_2("x#I"), AppHelper.toMemberSignature(cg.d_2("x", "I")))
        // Both are given 5. One yields an IllegalArgumentException about a parameter, the other an
        // IllegalStateException about a return value.
        val argument = assertThrows(IllegalArgumentException::class.java) { AppHelper.reportNullArgument(5) }
        assertEquals("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/" +
            "SignaturePropagator\$1.reportSignatureErrors must not be null", argument.message)
        val result = assertThrows(IllegalStateException::class.java) { StateQueue.reportNull(5) }
        assertEquals("@NotNull method kotlin/reflect/jvm/internal/impl/load/java/components/" +
            "SignaturePropagator\$PropagatedSignature.getValueParameters must not return null", result.message)
    }
}
