package analytics

import android.os.Bundle

/** Receives Analytics events: the event's name and its parameters. */
interface AnalyticsEventReceiver {
    /**
     * The bundle comes first and the event name second.
     */
    fun recordBreadcrumb(bundle: Bundle, eventName: String)
}
