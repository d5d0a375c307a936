package m4

/** A plain notification without arguments. */
interface Notifiable {
    fun v()
}
