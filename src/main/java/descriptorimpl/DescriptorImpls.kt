/*
 * Concrete descriptors for variables and value parameters: a variable carries its owner, name,
 * type and annotations through AnnotatedImpl, and a value parameter adds its position and, for a
 * vararg, the element type.
 */
package descriptorimpl

import annotations.AnnotatedImpl
import annotations.Annotations
import descriptors.Declaration
import descriptors.ValueParameterDescriptor
import types.KotlinType

open class VariableDescriptorImpl(
    override val containingDeclaration: Declaration?,
    override val name: String,
    val type: KotlinType,
    annotations: Annotations
) : AnnotatedImpl(annotations), Declaration

class ValueParameterDescriptorImpl(
    containingDeclaration: Declaration?,
    val index: Int,
    annotations: Annotations,
    name: String,
    type: KotlinType,
    /** The element type when the parameter is a vararg, else null. */
    val varargElementType: KotlinType?
) : VariableDescriptorImpl(containingDeclaration, name, type, annotations), ValueParameterDescriptor {
    /**
     * Keeps the index, annotations, name and vararg element type; only the owner and the type
     * change.
     */
    fun copy(newOwner: Declaration, newType: KotlinType) =
        ValueParameterDescriptorImpl(newOwner, index, annotations, name, newType, varargElementType)
}
