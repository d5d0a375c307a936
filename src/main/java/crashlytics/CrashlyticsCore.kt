package crashlytics

/** The crash reporter: when it started and the controller that keeps its log. */
class CrashlyticsCore(@JvmField val controller: CrashlyticsController) {
    /**
     * Taken once, at construction, in wall-clock milliseconds.
     */
    @JvmField
    val startTime: Long = System.currentTimeMillis()
}
