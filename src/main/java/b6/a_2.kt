package b6

/** Receives a value under a numeric key. */
interface a_2 {
    fun y(p: Int, value: Any?)
}
