package of

/** A resolver-side role that AppHelper plays with no members of its own. */
interface m_2
