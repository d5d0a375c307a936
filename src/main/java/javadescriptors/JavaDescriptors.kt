/*
 * Describes Java methods and fields as callable members whose receiver, parameter and return types
 * are set by initialize and can later be swapped for enhanced types. enhance builds a copy through
 * the subclass's newCopy and carries over the original, the overridden members and the user data.
 * It then copies each value parameter onto the copy with its new type and runs initialize on the
 * copy, leaving the descriptor it was called on unchanged.
 */
package javadescriptors

import annotations.AnnotatedImpl
import annotations.Annotations
import annotations.EmptyAnnotations
import descriptorimpl.ValueParameterDescriptorImpl
import descriptorimpl.VariableDescriptorImpl
import descriptors.CallableMemberDescriptor
import descriptors.Declaration
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import descriptors.PropertyGetterDescriptor
import descriptors.ValueParameterDescriptor
import tuples.DataPair
import types.KotlinType

/** A member loaded from Java, whose types can be replaced by enhanced ones. */
abstract class JavaCallableMemberDescriptor(
    override val containingDeclaration: Declaration?,
    override val name: String,
    annotations: Annotations,
    override val kind: Int
) : AnnotatedImpl(annotations), CallableMemberDescriptor {
    override var valueParameters: List<ValueParameterDescriptor> = emptyList()
    override var extensionReceiverParameter: VariableDescriptorImpl? = null
    override var returnType: KotlinType? = null
    /**
     * Starts as the descriptor itself; enhance carries it forward, so every copy points at the
     * first descriptor rather than at the one it was copied from.
     */
    override var original: CallableMemberDescriptor = this
    override var overriddenDescriptors: Collection<CallableMemberDescriptor> = emptyList()
    /**
     * User data travels with enhancement: each copy starts with all the entries of the descriptor
     * it was made from.
     */
    protected val userData = HashMap<Any, Any?>()

    fun initialize(receiverType: KotlinType?, valueParameters: List<ValueParameterDescriptor>, returnType: KotlinType?): JavaCallableMemberDescriptor {
        // A null receiver type means no extension receiver; otherwise a parameter named <this> is
        // created, owned by this descriptor.
        extensionReceiverParameter = receiverType?.let { VariableDescriptorImpl(this, "<this>", it, EmptyAnnotations.INSTANCE) }
        this.valueParameters = valueParameters
        this.returnType = returnType
        return this
    }

    /**
     * Must return a new, uninitialized descriptor of the same class with the same container, name,
     * annotations and kind; enhance fills in the rest.
     */
    protected abstract fun newCopy(): JavaCallableMemberDescriptor

    /** A copy with the given types; [additionalUserData] (key, value) is added to the copy's user data. */
    fun enhance(receiverType: KotlinType?, valueParameterTypes: List<KotlinType>, returnType: KotlinType, additionalUserData: DataPair?): JavaCallableMemberDescriptor {
        val copy = newCopy()
        copy.original = original
        // The copy receives the same collection object.
        copy.overriddenDescriptors = overriddenDescriptors
        copy.userData.putAll(userData)
        // Added after putAll, so it replaces an existing entry with the same key; a null key
        // throws NullPointerException.
        if (additionalUserData != null) copy.userData[additionalUserData.first!!] = additionalUserData.second
        // Types are matched by position: valueParameterTypes needs an entry for each parameter,
        // and each parameter must be a ValueParameterDescriptorImpl, or the call throws.
        val parameters = valueParameters.mapIndexed { i, p -> (p as ValueParameterDescriptorImpl).copy(copy, valueParameterTypes[i]) }
        return copy.initialize(receiverType, parameters, returnType)
    }
}

class JavaMethodDescriptor(containingDeclaration: Declaration?, name: String, annotations: Annotations, kind: Int = 1) :
    JavaCallableMemberDescriptor(containingDeclaration, name, annotations, kind), FunctionDescriptor {

    override fun getUserData(key: Any): Any? = userData[key]

    fun putUserData(key: Any, value: Any?) {
        userData[key] = value
    }

    override fun newCopy() = JavaMethodDescriptor(containingDeclaration, name, annotations, kind)

    companion object {
        const val ORIGINAL_VALUE_PARAMETER_FOR_EXTENSION_RECEIVER = "originalValueParameterForExtensionReceiver"
        const val HAS_ERASED_VALUE_PARAMETERS = "hasErasedValueParameters"
    }
}

/** A Java field, or a property with a getter when [getterAnnotations] is given. */
class JavaPropertyDescriptor(
    containingDeclaration: Declaration?,
    name: String,
    annotations: Annotations,
    private val getterAnnotations: Annotations?,
    private val defaultGetter: Boolean = true
) : JavaCallableMemberDescriptor(containingDeclaration, name, annotations, 1), PropertyDescriptor {
    /**
     * Without getter annotations there is no getter, and the property stands for a plain Java
     * field.
     */
    override val getter = getterAnnotations?.let { PropertyGetterDescriptor(this, defaultGetter, it) }

    /**
     * Passing getterAnnotations and defaultGetter on gives the copy its own getter, built for the
     * copy.
     */
    override fun newCopy() = JavaPropertyDescriptor(containingDeclaration, name, annotations, getterAnnotations, defaultGetter)
}
