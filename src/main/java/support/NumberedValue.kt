package support

/** A value with a number, e.g. an enhanced type and how many type positions it spans. */
class NumberedValue(@JvmField val value: Any?, @JvmField val number: Int)
