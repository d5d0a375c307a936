package typeenhance

import types.KotlinType

/** An enhanced type (null when unchanged), the number of type positions it spans, and whether it is for warnings only. */
class EnhancementResult(@JvmField val type: KotlinType?, @JvmField val subtreeSize: Int, @JvmField val forWarnings: Boolean)
