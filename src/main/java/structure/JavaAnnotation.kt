package structure

import names.QualifiedName

/** An annotation as read from Java source or bytecode; [meta] are those on its class. */
class JavaAnnotation(val fqName: QualifiedName, val meta: List<JavaAnnotation> = emptyList())
