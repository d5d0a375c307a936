package b0

import android.graphics.Rect

/** Camera control with no camera behind it: options, sensor rect, flash and torch. */
interface CameraControlOps {
    fun b(p: Any?)
    fun c(p: Any?)
    fun getSensorRect(): Rect
    fun setFlashMode(p: Int)
    /**
     * Returns a future rather than blocking; its value type is left open.
     */
    fun enableTorch(p: Boolean): com.google.common.util.concurrent.ListenableFuture<*>
    fun k(): Any?
    fun l()
}
