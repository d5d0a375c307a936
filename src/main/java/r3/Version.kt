package r3

import android.util.Log

/** A version "major.minor.patch[-description]". */
data class Version(val major: Int, val minor: Int, val patch: Int, val description: String)

/** Logs failed specification checks. */
class SpecificationLogger {
    /**
     * Writes at debug level under the given tag.
     */
    fun debug(tag: String, message: String) = Log.d(tag, message)

    companion object {
        // Lets Java read the instance as a static field.
        @JvmField
        val INSTANCE = SpecificationLogger()
    }
}

/** A value whose specification is being checked, with how failures are reported. */
data class SpecificationCheck(val value: Any, val verificationMode: Int, val logger: SpecificationLogger)
