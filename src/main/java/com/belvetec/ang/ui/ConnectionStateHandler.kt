/*
 * Maps integer connection states from the service onto the activity's UI, timer, server-usage
 * counters and ads. State 31 starts the timer and shows the connected text; state 41 undoes that
 * and shows the stopped text. Both run the same ad sequence under "connect" or "disconnect": show
 * an interstitial, load a rewarded ad, then show it. States 32 and 61 only change the status text,
 * and 71 only logs.
 */
package com.belvetec.ang.ui

import android.util.Log
import co.nevisa.commonlib.admob.AdmobController
import com.belvetec.ang.R
import core.AppPrefs

class ConnectionStateHandler(
    private val activity: MainActivity,
) : (Int?) -> Unit {

    override fun invoke(state: Int?) {
        Log.i(activity.TAG, "customOnCreate: $state")
        when (state) {
            // The timer is started before usage is counted and the text is set, so the timer is
            // already running when the status changes.
            31 -> {
                activity.startConnectionTimer()
                activity.increaseServerUsage()
                activity.setTestState(activity.getString(R.string.connection_connected))

                // The rewarded ad is requested just before it is shown, with the same key and
                // verification options in both calls.
                AdmobController.getInstance().showInterstitial("connect")
                AdmobController.getInstance().loadRewarded("connect", activity.serverSideVerificationOptions)
                AdmobController.getInstance().showRewarded("connect", activity.serverSideVerificationOptions, activity.iRewardCallback)
            }
            41 -> {
                activity.decreaseServerUsage()
                // In timed mode the stored connectedTime and startTimeMillis survive a disconnect.
                // Otherwise both are zeroed, so the next connection's timer starts from zero.
                if (!activity.timedSystem) {
                    AppPrefs.mmkv?.encode("connectedTime", 0L)
                    activity.startTimeMillis = 0L
                }
                activity.txtTime.text = "00:00:00"
                activity.setTestState(activity.getString(R.string.connection_stopped))

                AdmobController.getInstance().showInterstitial("disconnect")
                AdmobController.getInstance().loadRewarded("disconnect", activity.serverSideVerificationOptions)
                AdmobController.getInstance().showRewarded("disconnect", activity.serverSideVerificationOptions, activity.iRewardCallback)
            }
            32 -> {
                activity.setTestState(activity.getString(R.string.connection_start_fail))
            }
            61 -> {
                activity.setTestState(activity.getString(R.string.ping_completed))
            }
            71 -> {
                Log.i(activity.TAG + "mvm", "testAllRealPing gggg ")
            }
            else -> {
                // A null state also lands here and shows the not-connected text.
                activity.setTestState(activity.getString(R.string.connection_not_connected))
            }
        }
    }
}
