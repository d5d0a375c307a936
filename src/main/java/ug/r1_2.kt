package ug

/** Variance of a type parameter or projection; [b] tells whether it may stand in an out position. */
enum class r1_2(@JvmField val b: Boolean) { INVARIANT(true), IN_VARIANCE(false), OUT_VARIANCE(true) }
