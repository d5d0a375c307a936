package core

import android.os.Handler
import android.os.Looper

/** Counts down in whole seconds on the main thread, calling onTick with the millis left after each second (the last with 0). */
class AppCountDown(private val millis: Long, private val onTick: (Long) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var left = millis
    private val tick = object : Runnable {
        override fun run() {
            // Clamped at 0, so 2500 ms ticks with 1500, 500, then 0 and stops.
            left = (left - 1000L).coerceAtLeast(0L)
            // Re-posted before onTick runs, so a cancel inside onTick also removes the next tick.
            if (left > 0L) handler.postDelayed(this, 1000L)
            onTick(left)
        }
    }

    fun start() {
        // Drops a pending tick, so a restart never runs two chains.
        cancel()
        left = millis
        // Zero or negative millis posts nothing, and onTick is never called.
        if (millis > 0L) handler.postDelayed(tick, 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }
}
