/*
 * Models declarations as descriptors that know their name, owner and annotations. Classes and type
 * parameters are classifiers that expose a type constructor and a default type built from it. A
 * ClassDescriptor claims its type parameters in its initializer by setting their owner, so a
 * TypeParameter has no owner until a class is built with it. Callable members add value
 * parameters, an extension receiver, a return type, a kind and the members they override. A
 * property getter reads its receiver and return type from its property.
 */
package descriptors

import annotations.Annotated
import annotations.AnnotatedImpl
import annotations.Annotations
import annotations.EmptyAnnotations
import builtins.BuiltIns
import descriptorimpl.VariableDescriptorImpl
import names.QualifiedName
import types.ArgumentProjection
import types.KotlinType
import types.SimpleType
import types.TypeAttributes
import types.TypeConstructor
import ug.r1_2 as Variance

interface Declaration : Annotated {
    val name: String
    val containingDeclaration: Declaration?
}

interface Classifier : Declaration {
    val typeConstructor: TypeConstructor
    val defaultType: SimpleType
}

open class ClassDescriptor(
    val fqName: QualifiedName,
    val typeParameters: List<TypeParameter>,
    annotations: Annotations = EmptyAnnotations.INSTANCE
) : AnnotatedImpl(annotations), Classifier {
    override val name get() = fqName.shortName()
    override val containingDeclaration: Declaration? get() = null
    /**
     * Built once per class, so every default type of the class shares this constructor.
     */
    override val typeConstructor = TypeConstructor(this, typeParameters)
    /**
     * Rebuilt on each read: the class applied to each type parameter's default type, invariant and
     * non-nullable, so a class with T and U gives C<T, U>.
     */
    override val defaultType
        get() = SimpleType(TypeAttributes(EmptyAnnotations.INSTANCE), typeConstructor,
            typeParameters.map { ArgumentProjection(it.defaultType, Variance.INVARIANT) }, false)

    /**
     * Runs after the property initializers; a type parameter passed to two classes ends up owned
     * by the later one.
     */
    init {
        typeParameters.forEach { it.containingDeclaration = this }
    }

    override fun toString() = fqName.value
}

class TypeParameter(
    override val name: String,
    val index: Int,
    val variance: Variance,
    val upperBounds: List<KotlinType> = listOf(BuiltIns.INSTANCE.nullableAnyType)
) : AnnotatedImpl(EmptyAnnotations.INSTANCE), Classifier {
    /** Set by the class or function that declares the parameter. */
    override var containingDeclaration: Declaration? = null
    /**
     * A type parameter takes no arguments, so its default type has none.
     */
    override val typeConstructor = TypeConstructor(this, emptyList())
    override val defaultType get() = SimpleType(TypeAttributes(EmptyAnnotations.INSTANCE), typeConstructor, emptyList(), false)
    override fun toString() = name
}

interface MemberDescriptor : Declaration

interface CallableDescriptor : Declaration {
    val valueParameters: List<ValueParameterDescriptor>
    val extensionReceiverParameter: VariableDescriptorImpl?
    val returnType: KotlinType?
}

interface CallableMemberDescriptor : CallableDescriptor, MemberDescriptor {
    /** 1 for a declaration, 2 for a fake override. */
    val kind: Int
    val original: CallableMemberDescriptor
    val overriddenDescriptors: Collection<CallableMemberDescriptor>
}

interface FunctionDescriptor : CallableMemberDescriptor {
    fun getUserData(key: Any): Any?
}

interface PropertyDescriptor : CallableMemberDescriptor {
    /** Null for a plain Java field. */
    val getter: PropertyGetterDescriptor?
}

interface ValueParameterDescriptor : Declaration

class PropertyGetterDescriptor(
    override val containingDeclaration: PropertyDescriptor,
    val isDefault: Boolean,
    annotations: Annotations
) : AnnotatedImpl(annotations), CallableDescriptor {
    /**
     * For a property named size this gives <get-size>.
     */
    override val name get() = "<get-${containingDeclaration.name}>"
    override val valueParameters get() = emptyList<ValueParameterDescriptor>()
    override val extensionReceiverParameter get() = containingDeclaration.extensionReceiverParameter
    override val returnType get() = containingDeclaration.returnType
}
