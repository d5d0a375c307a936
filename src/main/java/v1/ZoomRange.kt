package v1

/** Zoom state: ratio checks, min/max and whether any zoom is set. */
interface ZoomRange {
    fun d(p: Float): Boolean
    fun i(p: Float): Boolean
    fun m(): Float
    fun n(): Float
    fun f(): Any
    fun isEmpty(): Boolean
}
