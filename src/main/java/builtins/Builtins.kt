/*
 * Builds descriptors for built-in Kotlin classes on first use from a fixed table, and maps
 * read-only collection classes to their mutable counterparts. Each table entry reads
 * "parameters|JVM name". classByName parses the part before '|' into type parameters, each bounded
 * by nullable Any, and caches the result; jvmInternalName returns the part after '|'.
 * MutabilityMapper uses ClassMapping to find the mutable name, then asks the shared BuiltIns
 * instance for that class.
 */
package builtins

import descriptors.ClassDescriptor
import descriptors.TypeParameter
import names.QualifiedName
import resolve.DescriptorNames
import types.SimpleType
import ug.r1_2 as Variance

/** The built-in classes this model knows, made on first use; "+" marks an out parameter. */
class BuiltIns private constructor() {
    /**
     * Cache keyed by qualified name. It is declared before init so it already exists when init
     * looks up kotlin.Any.
     */
    private val classes = HashMap<QualifiedName, ClassDescriptor>()
    val nullableAnyType: SimpleType

    init {
        // kotlin.Any has an empty parameter list, so building it never reads nullableAnyType,
        // which is still unset at this point.
        nullableAnyType = classByName(QualifiedName("kotlin.Any")).defaultType.withNullability(true)
    }

    fun classByName(fqName: QualifiedName): ClassDescriptor = classes.getOrPut(fqName) {
        val spec = CLASSES[fqName.value] ?: throw IllegalArgumentException("Built-in class $fqName is not found")
        // For "K,+V|java/util/Map" this gives K (index 0, invariant) and V (index 1, out).
        // "|java/lang/String" gives no parameters, because the single empty piece left by split is
        // filtered out.
        val parameters = spec.substringBefore('|').split(',').filter { it.isNotEmpty() }.mapIndexed { index, p ->
            TypeParameter(p.removePrefix("+"), index, if (p.startsWith("+")) Variance.OUT_VARIANCE else Variance.INVARIANT, listOf(nullableAnyType))
        }
        ClassDescriptor(fqName, parameters)
    }

    companion object {
        /**
         * Declared before INSTANCE, so the table is already filled when the BuiltIns constructor
         * runs.
         */
        private val CLASSES = mapOf(
            "kotlin.Any" to "|java/lang/Object", "kotlin.Nothing" to "|java/lang/Void",
            "kotlin.String" to "|java/lang/String", "kotlin.Int" to "|java/lang/Integer",
            "kotlin.collections.Iterable" to "+T|java/lang/Iterable", "kotlin.collections.MutableIterable" to "T|java/lang/Iterable",
            "kotlin.collections.Collection" to "+E|java/util/Collection", "kotlin.collections.MutableCollection" to "E|java/util/Collection",
            "kotlin.collections.List" to "+E|java/util/List", "kotlin.collections.MutableList" to "E|java/util/List",
            "kotlin.collections.Set" to "+E|java/util/Set", "kotlin.collections.MutableSet" to "E|java/util/Set",
            "kotlin.collections.Map" to "K,+V|java/util/Map", "kotlin.collections.MutableMap" to "K,V|java/util/Map"
        )

        @JvmField
        val INSTANCE = BuiltIns()

        /** The JVM internal name of a built-in class, or null for any other class. */
        fun jvmInternalName(fqName: QualifiedName): String? = CLASSES[fqName.value]?.substringAfter('|')
    }
}

/** Read-only collection classes and their mutable counterparts, both ways. */
object ClassMapping {
    @JvmField
    val READ_ONLY_TO_MUTABLE: Map<QualifiedName, QualifiedName> =
        listOf("Iterable", "Collection", "List", "Set", "Map").associate {
            // For example, kotlin.collections.List maps to kotlin.collections.MutableList.
            QualifiedName("kotlin.collections.$it") to QualifiedName("kotlin.collections.Mutable$it")
        }

    @JvmField
    val MUTABLE_TO_READ_ONLY: Map<QualifiedName, QualifiedName> = READ_ONLY_TO_MUTABLE.entries.associate { it.value to it.key }
}

object MutabilityMapper {
    @JvmStatic
    fun toMutable(readOnly: ClassDescriptor): ClassDescriptor {
        // Any class other than the five read-only collections has no entry here and throws, and
        // that includes the mutable ones.
        val mutable = ClassMapping.READ_ONLY_TO_MUTABLE[DescriptorNames.fqNameUnsafe(readOnly)]
            ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
        return BuiltIns.INSTANCE.classByName(mutable)
    }
}
