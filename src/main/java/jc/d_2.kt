/*
 * Copies a class's Kotlin @Metadata fields, plus any SerializedIr bytes, into a visitor.
 */
package jc

import xf.a_2
import xf.f_2

object d_2 {
    /** Reads the class's @Metadata (and serialized IR, if any) into [visitor]. */
    fun J0(klass: Class<*>, visitor: f_2) {
        // A class without @Metadata leaves the visitor untouched.
        val metadata = klass.getAnnotation(Metadata::class.java) ?: return
        visitor.h = a_2.byId(metadata.kind)
        visitor.a = metadata.metadataVersion
        // Empty arrays and strings are stored as null, so the visitor sees null rather than an
        // empty value.
        visitor.e = metadata.data1.takeIf { it.isNotEmpty() }
        visitor.f = metadata.data2.takeIf { it.isNotEmpty() }
        visitor.b = metadata.extraString.ifEmpty { null }
        visitor.c = metadata.extraInt
        visitor.d = metadata.packageName.ifEmpty { null }
        visitor.i = klass.getAnnotation(kotlin.jvm.internal.SerializedIr::class.java)?.bytes
    }
}
