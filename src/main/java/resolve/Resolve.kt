package resolve

import components.JavaResolverComponents
import descriptors.ClassDescriptor
import loading.JavaTypeQualifiersByElementType

/** What resolving a Java member needs: the components and the default qualifiers in force. */
class ResolverContext(val components: JavaResolverComponents, val defaultTypeQualifiers: JavaTypeQualifiersByElementType?)

/**
 * JvmStatic lets Java call fqNameUnsafe as a static method.
 */
object DescriptorNames {
    @JvmStatic
    fun fqNameUnsafe(descriptor: ClassDescriptor) = descriptor.fqName
}
