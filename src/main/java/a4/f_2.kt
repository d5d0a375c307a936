package a4

/** Holds the wrapper last made for an open database. */
class f_2 {
    @JvmField
    var b: Any? = null
}
