package dg

/** A simple name. */
data class f_2(private val value: String) {
    fun e() = value
    override fun toString() = value

    companion object {
        fun h(name: String) = f_2(name)
    }
}

/** A dotted qualified name. */
data class c_2(val value: String) {
    /** This model keeps one form of qualified name, so the unchecked form is the name itself. */
    fun i() = this
    override fun toString() = value
}

/** A class id: package name and the (possibly nested, dot-separated) class name in it. */
data class b_2(val packageName: String, val relativeClassName: String) {
    /**
     * Appends a nested name: relative "B" with C gives "B.C".
     */
    fun d(name: f_2) = b_2(packageName, "$relativeClassName.${name.e()}")
    /**
     * A class in the root package prints its name alone.
     */
    override fun toString() = if (packageName.isEmpty()) relativeClassName else "$packageName.$relativeClassName"

    companion object {
        /**
         * Splits at the last dot, so a nested class's outer class counts as package: "a.B.C" gives
         * package "a.B", class "C". A name with no dot gets an empty package.
         */
        fun j(fqName: c_2) = b_2(fqName.value.substringBeforeLast('.', ""), fqName.value.substringAfterLast('.'))
    }
}
