package wf

import ff.w0_2
import lg.c_2 as JvmPrimitiveType

/** A member signature as used to look up members in binary classes. */
data class f0_2(val signature: String)

/** A Kotlin class read from JVM bytes or reflection. */
interface c0_2

/**
 * A null result means no class was found for that id and version.
 */
fun interface y_2 {
    fun findKotlinClass(classId: dg.b_2, metadataVersion: cg.g_2): c0_2?
}

/** A package part: its class, the facade class for multi-file parts ([c]) and the class if already known ([d]). */
class s_2(private val className: lg.b_2, val c: lg.b_2?, val d: c0_2?) : w0_2 {
    /**
     * Splits at the last '/': "a/b/C" gives "a.b" and "C"; a name without '/' gives an empty first
     * part.
     */
    fun c(): dg.b_2 = className.e().let { dg.b_2(it.substringBeforeLast('/', "").replace('/', '.'), it.substringAfterLast('/')) }
}

/** A declaration's source: the binary class it was read from. */
class e0_2(val b: c0_2) : w0_2

sealed class w_2

data class v_2(val i: JvmPrimitiveType) : w_2()

data class u_2(val i: String) : w_2()

/**
 * The private constructor leaves k as the only instance; create values through it.
 */
class j0_2 private constructor() {
    fun createPrimitive(type: JvmPrimitiveType): w_2 = v_2(type)
    fun createObject(internalName: String): w_2 = u_2(internalName)

    companion object {
        val k = j0_2()
    }
}
