package model

/** Variance as the type system context sees it. */
enum class TypeVariance { IN, OUT, INV }
