package projection

import descriptors.TypeParameter
import types.ArgumentProjection
import types.KotlinType
import ug.r1_2 as Variance

/**
 * Example: OUT on a parameter declared out becomes INVARIANT. With no parameter, the kind stays as
 * given.
 */
object FontProviderResolver {
    /** A projection of [type]; a kind equal to the parameter's own variance is left implicit (invariant). */
    @JvmStatic
    fun createProjection(type: KotlinType, projectionKind: Variance, parameter: TypeParameter?) =
        ArgumentProjection(type, if (parameter?.variance == projectionKind) Variance.INVARIANT else projectionKind)
}
