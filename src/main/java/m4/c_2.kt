package m4

/** A plain notification without arguments. */
interface c_2 {
    fun v()
}
