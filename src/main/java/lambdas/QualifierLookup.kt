package lambdas

/** Qualifiers for a type position (index in preorder). */
fun interface QualifierLookup {
    /**
     * Index 0 is the outermost type; its arguments follow in preorder.
     */
    fun invoke(index: Int): Any?
}
