package equivalence

import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.TypeParameter

object DescriptorEquivalence {
    /**
     * Distinct type parameters are equivalent when they sit at the same index of equivalent owners:
     * callable owners are compared by [equivalentCallables], class owners by qualified name.
     */
    fun areEquivalent(a: TypeParameter, b: TypeParameter, allowCopiesFromTheSameDeclaration: Boolean, equivalentCallables: (Any?, Any?) -> Boolean): Boolean {
        if (a == b) return true
        val aOwner = a.containingDeclaration
        val bOwner = b.containingDeclaration
        // Two different parameters of one declaration are never equivalent.
        if (aOwner == bOwner) return false
        // Once either owner is a callable, the comparator alone decides. Otherwise both must be
        // classes with the same qualified name, and any other owners are not equivalent.
        val ownersEquivalent = if (aOwner is CallableMemberDescriptor || bOwner is CallableMemberDescriptor) {
            equivalentCallables(aOwner, bOwner)
        } else {
            aOwner is ClassDescriptor && bOwner is ClassDescriptor && aOwner.fqName == bOwner.fqName
        }
        return ownersEquivalent && a.index == b.index
    }
}
