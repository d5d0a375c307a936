package crashlytics

/** Writes one log entry; runs on the controller's background worker. */
class LogRunnable(
    private val controller: CrashlyticsController,
    private val timestamp: Long,
    private val message: String
) : Runnable {
    /**
     * Posted to backgroundWorker, so writeToLog stays on that one thread.
     */
    override fun run() {
        controller.writeToLog(timestamp, message)
    }
}
