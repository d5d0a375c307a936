package nf

import cf.l_2
import ff.w_2
import if_.p_2

/** A JVM method: owner's internal name, name, parameter descriptors and return descriptor. */
data class l0_2(val classInternalName: String, val name: dg.f_2, val parameters: String, val returnType: String) {
    /**
     * Owner and name are joined by a dot, then the parameter descriptors in parentheses, then the
     * return descriptor, as in a JVM method descriptor.
     */
    val signature get() = "$classInternalName.${name.e()}($parameters)$returnType"
}

object h_2 {
    // Built-in collection methods whose parameters Java sees erased to Object.
    private val ERASED = setOf("contains", "containsAll", "remove", "removeAll", "retainAll", "containsKey", "containsValue", "get", "indexOf", "lastIndexOf")

    /** The built-in method with erased parameters that [function] overrides, searched up the overrides. */
    fun a(function: w_2): w_2? {
        // Names outside ERASED end the search at once, so only methods with the listed names are
        // ever walked.
        if (function.getName().e() !in ERASED) return null
        // Depth-first: each overridden descriptor is tested before its own overrides, and the
        // first hit wins.
        for (overridden in (function as? p_2)?.overriddenDescriptors.orEmpty()) {
            if (l_2.z(overridden)) return overridden
            a(overridden)?.let { return it }
        }
        return null
    }
}
