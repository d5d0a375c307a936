package b6

/** Receives a value under a numeric key. */
interface KeyedValueSink {
    fun y(p: Int, value: Any?)
}
