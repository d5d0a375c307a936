package builtinsutil

import builtins.BuiltIns
import descriptors.ClassDescriptor

object BuiltInsLookup {
    /** This model has one set of built-ins, shared by every class. */
    @JvmStatic
    fun builtIns(descriptor: ClassDescriptor): BuiltIns = BuiltIns.INSTANCE
}
