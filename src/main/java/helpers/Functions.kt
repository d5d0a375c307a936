/*
 * Turns a Kotlin member's value parameter and return types into JVM descriptor text, mapping Int,
 * Long, Boolean and Unit to one-letter codes and other classes to L...; names.
 */
package helpers

import builtins.BuiltIns
import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.TypeParameter
import descriptorimpl.VariableDescriptorImpl
import types.KotlinType

object Functions {
    private val PRIMITIVES = mapOf("kotlin.Int" to "I", "kotlin.Long" to "J", "kotlin.Boolean" to "Z", "kotlin.Unit" to "V")

    /** The JVM descriptor of a member; [mask] bit 1 adds the return type, bit 2 the name in front. */
    @JvmStatic
    fun computeJvmDescriptor(member: CallableDescriptor, mask: Int): String = buildString {
        // With mask 3, a function foo(x: Int): Boolean yields "foo(I)Z"; with mask 1 it yields
        // "(I)Z".
        if (mask and 2 != 0) append(member.name)
        member.valueParameters.joinTo(this, "", "(", ")") { jvmDescriptor((it as VariableDescriptorImpl).type) }
        if (mask and 1 != 0) append(member.returnType?.let { jvmDescriptor(it) } ?: "V")
    }

    /**
     * The mapping from BuiltIns is tried first; otherwise the dots in the qualified name become
     * slashes.
     */
    @JvmStatic
    fun internalName(descriptor: ClassDescriptor): String =
        BuiltIns.jvmInternalName(descriptor.fqName) ?: descriptor.fqName.value.replace('.', '/')

    /**
     * A type parameter is written as its first upper bound, resolved again the same way. A
     * nullable type never takes a one-letter code, so Int? becomes an L...; reference, and any
     * other classifier becomes Ljava/lang/Object;.
     */
    private fun jvmDescriptor(type: KotlinType): String = when (val classifier = type.unwrap().constructor.descriptor) {
        is TypeParameter -> jvmDescriptor(classifier.upperBounds.first())
        is ClassDescriptor -> PRIMITIVES[classifier.fqName.value]?.takeIf { !type.isMarkedNullable }
            ?: "L${internalName(classifier)};"
        else -> "Ljava/lang/Object;"
    }
}
