package r3

import android.util.Log

/** A version "major.minor.patch[-description]". */
data class g_2(val major: Int, val minor: Int, val patch: Int, val description: String)

/** Logs failed specification checks. */
class a_2 {
    fun d(tag: String, message: String) = Log.d(tag, message)

    companion object {
        @JvmField
        val a = a_2()
    }
}

/** A value whose specification is being checked, with how failures are reported. */
data class f_2(val value: Any, val verificationMode: Int, val logger: a_2)
