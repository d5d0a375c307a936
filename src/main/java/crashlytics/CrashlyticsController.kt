package crashlytics

import java.util.concurrent.ExecutorService

/** Keeps the log sent with the next crash report; it is written only on backgroundWorker. */
class CrashlyticsController(@JvmField val backgroundWorker: ExecutorService) {
    /** Entries as "<ms since start> <message>", oldest first. */
    @JvmField
    val log = ArrayList<String>()

    /**
     * Adds with no locking, so every call must come through backgroundWorker.
     */
    fun writeToLog(timestamp: Long, message: String) {
        log.add("$timestamp $message")
    }
}
