package com.belvetec.ang.ui

import android.util.Log
import com.belvetec.ang.R

/**
 * Switches the connect button back to the looping disconnect animation and clears the
 * click-in-progress flag.
 */
class DisconnectAnimationHandler(
    private val activity: MainActivity,
) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        try {
            activity.isBtnConnectClickCalled.set(false)
            activity.btnConnect.setAnimation(R.raw.disconnect_loop)
            // A repeat count of -1 loops the animation indefinitely.
            activity.btnConnect.setRepeatCount(-1)
        } catch (e: Exception) {
            Log.w(activity.TAG, e)
        }
    }
}
