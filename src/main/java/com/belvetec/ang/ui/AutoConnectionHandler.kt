/*
 * Reacts to the integer result of an automatic connection test. Result 0 stops the V2Ray point and
 * the ping animation, and may schedule a server refetch on the main looper. Results 1 and 2 post
 * UI runnables, and results 2 and 3 write the activity's pingInMin into the "ping" cache entry. A
 * null or unlisted result only logs and refreshes the selected server.
 */
package com.belvetec.ang.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belvetec.ang.service.V2RayServiceManager
import core.AppPrefs
import cache.CacheManager

class AutoConnectionHandler(
    private val activity: MainActivity,
) : (Int?) -> Unit {

    override fun invoke(result: Int?) {
        Log.i(activity.TAG, "autoConnection: $result")
        activity.updateSelectedServer()
        when (result) {
            0 -> {
                activity.setTestState("ping fail! ,get new servers...")
                activity.hideCircle()
                V2RayServiceManager.stopV2rayPoint()
                activity.pingItemAnimation?.stop()
                // The retry limit comes from the mmkv key "tryGetServerOnPingFail", and falls back
                // to 2 when mmkv is null. With limit 2 and a counter at 0, two failures each
                // schedule a refetch and a third does not, because the counter is not reset here.
                if (activity.tryGetData < (AppPrefs.mmkv?.decodeInt("tryGetServerOnPingFail", 2) ?: 2)) {
                    activity.tryGetData++
                    Handler(Looper.getMainLooper()).postDelayed(RefetchServersRunnable(activity), 2000L)
                }
            }
            1 -> {
                activity.runOnUiThread(ConnectionTestStartedRunnable(activity))
            }
            2 -> {
                activity.runOnUiThread(ConnectionTestPassedRunnable(activity))
                activity.pingItemAnimation?.stop()
                // This is the same cache write as result 3. Result 2 also stops the ping
                // animation.
                CacheManager.getInstance().update("ping", 14, activity.pingInMin, "-1")
            }
            3 -> {
                CacheManager.getInstance().update("ping", 14, activity.pingInMin, "-1")
            }
        }
    }
}
