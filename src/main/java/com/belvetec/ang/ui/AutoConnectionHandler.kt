package com.belvetec.ang.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belvetec.ang.service.V2RayServiceManager
import core.AppPrefs
import cache.CacheManager

/**
 * Reacts to auto-connection results; the selected server is refreshed before any branch runs.
 */
class AutoConnectionHandler(
    private val activity: MainActivity,
) : (Int?) -> Unit {

    override fun invoke(p0: Int?) {
        Log.i(activity.TAG, "autoConnection: $p0")
        activity.updateSelectedServer()
        when (p0) {
            // Ping failed: stops the service and retries fetching servers after two seconds, up to
            // the stored limit, which defaults to 2.
            0 -> {
                activity.setTestState("ping fail! ,get new servers...")
                activity.hideCircle()
                V2RayServiceManager.stopV2rayPoint()
                activity.pingItemAnimation?.stop()
                val tryGetData = activity.tryGetData
                // Example: with a limit of 2, tries 0 and 1 schedule a retry and try 2 stops.
                if (tryGetData < (AppPrefs.mmkv?.decodeInt("tryGetServerOnPingFail", 2) ?: 2)) {
                    activity.tryGetData = activity.tryGetData + 1
                    Handler(Looper.getMainLooper()).postDelayed(InlinedRunnable1(activity), 2000L)
                }
            }
            1 -> {
                activity.runOnUiThread(InlinedRunnable2(activity))
            }
            2 -> {
                activity.runOnUiThread(InlinedRunnable3(activity))
                activity.pingItemAnimation?.stop()
                CacheManager.getInstance().update("ping", 14, activity.pingInMin, "-1")
            }
            3 -> {
                CacheManager.getInstance().update("ping", 14, activity.pingInMin, "-1")
            }
        }
    }
}
