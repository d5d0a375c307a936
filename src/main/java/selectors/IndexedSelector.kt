package selectors

import descriptorimpl.ValueParameterDescriptorImpl
import descriptorimpl.VariableDescriptorImpl
import descriptors.CallableDescriptor
import functions.UnaryFunction

/** kind 23: picks the type of a member's value parameter at the held parameter's index. */
class IndexedSelector(private val target: Any?, private val kind: Int) : UnaryFunction {
    override fun invoke(value: Any?): Any? {
        // Any kind but 23 throws IllegalStateException when invoked, not when constructed.
        check(kind == 23) { "unknown selector kind $kind" }
        val index = (target as ValueParameterDescriptorImpl).index
        // The index comes from target, so value needs more than index value parameters or the
        // lookup throws.
        return ((value as CallableDescriptor).valueParameters[index] as VariableDescriptorImpl).type
    }
}
