package y2

/** Told when a nested scroll view is set up. */
interface c_2 {
    fun a(view: androidx.core.widget.NestedScrollView?)
}
