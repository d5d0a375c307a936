package javatypes

import types.FlexibleType
import types.SimpleType

/** A Java raw type such as `List` used without type arguments. */
class RawType(lowerBound: SimpleType, upperBound: SimpleType) : FlexibleType(lowerBound, upperBound)
