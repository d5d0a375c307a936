package wa

import xf.a_2

/** The Kotlin metadata header of a class. */
class d_2(
    val kind: a_2,
    val metadataVersion: cg.g_2,
    val data: Array<String>?,
    val incompatibleData: Array<String>?,
    val strings: Array<String>?,
    val extraString: String?,
    val extraInt: Int,
    val packageName: String?,
    val serializedIr: ByteArray?
)
