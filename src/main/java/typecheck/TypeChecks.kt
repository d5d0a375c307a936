package typecheck

import types.ErrorType
import types.FlexibleType
import types.TypeConstructor
import types.UnwrappedType

object TypeChecks {
    /**
     * A flexible type counts as an error only through its lower bound; the upper bound is not
     * checked.
     */
    @JvmStatic
    fun isErrorType(type: UnwrappedType): Boolean = type is ErrorType || type is FlexibleType && type.lowerBound is ErrorType
}

/** Decides whether two type constructors stand for the same type. */
fun interface TypeNodeMatcher {
    fun matches(a: TypeConstructor, b: TypeConstructor): Boolean
}
