package animation

import android.animation.Animator

/** Controls a running screen animation. */
class AnimController(private val animator: Animator) {
    /**
     * cancel stops the animator where it is rather than jumping to its end value.
     */
    fun stop() {
        animator.cancel()
    }
}
