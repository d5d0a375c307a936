package callbacks

import app.holder.TaggedHolder
import lambdas.QualifierLookup
import typeenhance.EnhancementResult
import types.KotlinType
import types.UnwrappedType

/** Holds one object for the role that uses it; [target] tells what it works on. */
class CallbackHolder(@JvmField var target: Any?) {
    /** Type enhancement role: target is the TaggedHolder that enhances types. */
    fun enhance(type: UnwrappedType, qualifiers: QualifierLookup, index: Int, isSuperTypesEnhancement: Boolean): EnhancementResult {
        // Throws ClassCastException unless target is a TaggedHolder.
        val enhanced = (target as TaggedHolder).enhanceType(type, qualifiers, index, isSuperTypesEnhancement)
        // enhanced.value is cast to KotlinType?, so a null value passes through unchanged.
        return EnhancementResult(enhanced.value as KotlinType?, enhanced.number, false)
    }

    /** Quirks role: target is the TaggedHolder quirk list; the quirk of exactly this class, or null. */
    fun get(quirkClass: Class<*>): Any? = (target as TaggedHolder).findQuirk(quirkClass)
}
