package nb

import com.belvetec.ang.R
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.ui.MainActivity

/** Brings the opened main screen in line with the VPN: the clock when it runs, else the stopped view. */
class ResetUiRunnable(private val activity: MainActivity, private val delayMillis: Int) : Runnable {
    override fun run() {
        android.util.Log.i(activity.TAG, "reset ui after $delayMillis ms")
        activity.hideCircle()
        // Reads the running state when run, not when posted, so a delayed reset sees the current
        // state.
        if (V2RayServiceManager.v2rayPoint.isRunning) {
            activity.startConnectionTimer()
            activity.setTestState(activity.getString(R.string.connection_connected))
        } else {
            // When stopped, the clock text is reset instead of started.
            activity.txtTime.text = "00:00:00"
            activity.setTestState(activity.getString(R.string.connection_not_connected))
        }
    }
}
