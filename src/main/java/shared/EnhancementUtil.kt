package shared

import types.FlexibleType
import types.FlexibleTypeWithEnhancement
import types.KotlinType
import types.SimpleType
import types.SimpleTypeWithEnhancement
import types.TypeWithEnhancement
import types.UnwrappedType

object EnhancementUtil {
    /** [type] kept as it is, carrying [enhancement] (reported as a warning only) in place of any earlier one. */
    @JvmStatic
    fun inheritEnhancement(type: UnwrappedType, enhancement: KotlinType?): UnwrappedType = when {
        // With no enhancement the type is returned as is, so an enhancement it already carries
        // stays.
        enhancement == null -> type
        // Anything not simple falls to the next branch and is cast to FlexibleType; any other kind
        // throws ClassCastException.
        type is SimpleType -> SimpleTypeWithEnhancement(type, enhancement)
        else -> FlexibleTypeWithEnhancement(type as FlexibleType, enhancement)
    }

    /**
     * Null when the unwrapped type carries no enhancement.
     */
    @JvmStatic
    fun getEnhancement(type: KotlinType): KotlinType? = (type.unwrap() as? TypeWithEnhancement)?.enhancement
}
