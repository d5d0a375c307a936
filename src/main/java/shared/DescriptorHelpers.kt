/*
 * Lookups on descriptors: a declaration's containing class, a signature key built from the owner's
 * internal name and a JVM descriptor, and whether a property has no getter.
 */
package shared

import descriptors.ClassDescriptor
import descriptors.Declaration
import descriptors.PropertyDescriptor
import helpers.Functions

object DescriptorHelpers {
    /**
     * Null when the containing declaration is not a class descriptor.
     */
    @JvmStatic
    fun getContainingClass(descriptor: Declaration): ClassDescriptor? = descriptor.containingDeclaration as? ClassDescriptor

    /** "owner/InternalName.nameDescriptor", the key of predefined enhancements. */
    @JvmStatic
    fun signature(owner: ClassDescriptor, jvmDescriptor: String): String? = Functions.internalName(owner) + "." + jvmDescriptor

    @JvmStatic
    fun isJavaField(property: PropertyDescriptor) = property.getter == null
}
