package y2

/** Told when a nested scroll view is set up. */
interface NestedScrollViewListener {
    /**
     * The view may be null, so implementations must allow for that.
     */
    fun a(view: androidx.core.widget.NestedScrollView?)
}
