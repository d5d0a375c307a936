/*
 * Descriptors for classes and annotations read from Java. The class descriptor keeps its module's
 * annotations behind a Lazy, so they are read only when first asked for.
 */
package lazydescriptors

import annotations.AnnotationDescriptor
import descriptors.ClassDescriptor
import descriptors.TypeParameter
import names.QualifiedName
import resolve.ResolverContext
import structure.JavaAnnotation

/** A Java class; [moduleAnnotations] are the annotations of its module, read when first asked. */
class LazyJavaClassDescriptor(
    fqName: QualifiedName,
    typeParameters: List<TypeParameter>,
    val moduleAnnotations: Lazy<List<JavaAnnotation>?>
) : ClassDescriptor(fqName, typeParameters)

/**
 * Takes its name from the Java annotation and wraps each meta-annotation, in order, as an
 * AnnotationDescriptor that holds only a name.
 */
class LazyJavaAnnotationDescriptor(
    context: ResolverContext,
    javaAnnotation: JavaAnnotation,
    val isFreshlySupportedTypeUseAnnotation: Boolean
) : AnnotationDescriptor(javaAnnotation.fqName, javaAnnotation.meta.map { AnnotationDescriptor(it.fqName) })
