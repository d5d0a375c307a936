package annotations

import names.QualifiedName

/** One annotation use; [meta] are the annotations on the annotation class itself. */
open class AnnotationDescriptor(@JvmField val fqName: QualifiedName, @JvmField val meta: List<AnnotationDescriptor> = emptyList()) {
    override fun toString() = "@$fqName"
}

interface Annotations : Iterable<AnnotationDescriptor> {
    fun isEmpty(): Boolean = !iterator().hasNext()
}

interface Annotated {
    val annotations: Annotations
}

open class AnnotatedImpl(override val annotations: Annotations) : Annotated

/** kind 0 holds annotation descriptors; kind 1 joins several [Annotations] into one. */
class AnnotationsImpl(private val items: List<*>, private val kind: Int) : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> =
        (if (kind == 1) items.flatMap { it as Annotations } else items.map { it as AnnotationDescriptor }).iterator()
}

/**
 * The constructor is private, so INSTANCE is the only EmptyAnnotations.
 */
class EmptyAnnotations private constructor() : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
    override fun toString() = "EMPTY"

    companion object {
        @JvmField
        val INSTANCE = EmptyAnnotations()
    }
}
