/*
 * Implements declarations for variables, value parameters and functions. A p_2 starts with no
 * parameters, FINAL modality and r_2.e visibility, and K0 fills in its whole signature at once. A
 * function created without an original counts as its own original. An a1_2 is a b1_2 that also
 * records its index and vararg element type.
 */
package if_

import ff.DeclarationDescriptor
import ff.i1_2
import ff.r_2
import ff.w0_2
import ff.w_2
import gf.h_2
import dg.f_2 as Name
import ug.b0_2 as KotlinType
import ff.b0_2 as Modality

open class b1_2(private val container: DeclarationDescriptor, private val name: Name, private val type: KotlinType) : DeclarationDescriptor {
    fun getType() = type
    override fun getName() = name
    override fun j_4() = container
}

class a1_2(
    container: DeclarationDescriptor,
    original: i1_2?,
    val index: Int,
    annotations: h_2,
    name: Name,
    type: KotlinType,
    declaresDefaultValue: Boolean,
    isCrossinline: Boolean,
    isNoinline: Boolean,
    val varargElementType: KotlinType?,
    source: w0_2
) : b1_2(container, name, type), i1_2

/** A function; [K0] sets its signature once it is built. */
open class p_2(private val container: DeclarationDescriptor?, original: w_2?, private val name: Name) : w_2 {
    /**
     * A null original makes the function its own original, so a_7 never returns null.
     */
    private val original: w_2 = original ?: this
    var dispatchReceiverType: KotlinType? = null
    var extensionReceiverType: KotlinType? = null
    var typeParameters: List<*> = emptyList<Any>()
    private var valueParameters: List<i1_2> = emptyList()
    var returnType: KotlinType? = null
    var modality = Modality.FINAL
    var visibility = r_2.e

    /** Functions this one overrides directly. */
    var overriddenDescriptors: List<w_2> = emptyList()

    @Suppress("UNCHECKED_CAST")
    fun K0(
        extensionReceiverType: KotlinType?, dispatchReceiverType: KotlinType?, contextReceivers: List<*>, typeParameters: List<*>,
        valueParameters: List<*>, returnType: KotlinType, modality: Modality, visibility: r_2
    ): p_2 {
        // Any context receiver makes K0 throw IllegalArgumentException before any field is
        // changed.
        require(contextReceivers.isEmpty()) { "context receivers are not supported" }
        this.extensionReceiverType = extensionReceiverType
        this.dispatchReceiverType = dispatchReceiverType
        this.typeParameters = typeParameters
        // The cast is unchecked, so the list's elements must already be i1_2 for later readers of
        // Q.
        this.valueParameters = valueParameters as List<i1_2>
        this.returnType = returnType
        this.modality = modality
        this.visibility = visibility
        // Returning this lets a caller create and fill in the function in one expression.
        return this
    }

    /**
     * Empty until K0 has run.
     */
    override fun Q() = valueParameters
    override fun a_7() = original
    override fun getName() = name
    override fun j_4() = container
}
