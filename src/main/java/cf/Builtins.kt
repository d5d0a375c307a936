package cf

import dg.c_2
import ff.DeclarationDescriptor
import ff.f_2
import lg.c_2 as JvmPrimitiveType

/** The built-in classes this model needs: Any and Nothing. */
class l_2 private constructor() {
    private val any = f_2(c_2("kotlin.Any"), emptyList())
    private val nothing = f_2(c_2("kotlin.Nothing"), emptyList())
    val nullableAnyType = ug.o1_2.h(any.defaultType, true)

    fun n() = nothing.defaultType

    companion object {
        val INSTANCE = l_2()
        /**
         * Only these three names map to a primitive; t returns null for any other class.
         */
        private val PRIMITIVES = mapOf("kotlin.Int" to JvmPrimitiveType.INT, "kotlin.Long" to JvmPrimitiveType.LONG, "kotlin.Boolean" to JvmPrimitiveType.BOOLEAN)

        /** Whether the declaration belongs to a class of the kotlin package. */
        fun z(descriptor: DeclarationDescriptor): Boolean {
            var current: DeclarationDescriptor? = descriptor
            // Walks up through j_4 to the nearest enclosing f_2; if none is found the result is
            // false.
            while (current != null && current !is f_2) current = current.j_4()
            // The trailing dot keeps names such as kotlinx.X out, while nested packages such as
            // kotlin.collections still count.
            return current is f_2 && current.fqName.value.startsWith("kotlin.")
        }

        /** The primitive type a built-in class stands for, or null. */
        fun t(descriptor: f_2) = PRIMITIVES[descriptor.fqName.value]
    }
}

object p_2 {
    val J = c_2("kotlin.collections.MutableCollection")
}
