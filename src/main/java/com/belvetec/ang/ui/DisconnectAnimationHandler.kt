/*
 * Resets the connect-click flag and sets the connect button to loop the disconnect animation
 * indefinitely. Its argument is ignored, and any exception is logged as a warning rather than
 * thrown.
 */
package com.belvetec.ang.ui

import android.util.Log
import com.airbnb.lottie.LottieDrawable
import com.belvetec.ang.R

class DisconnectAnimationHandler(
    private val activity: MainActivity,
) : (Any?) -> Unit {

    override fun invoke(ignored: Any?) {
        try {
            activity.isBtnConnectClickCalled.set(false)
            activity.btnConnect.setAnimation(R.raw.disconnect_loop)
            activity.btnConnect.setRepeatCount(LottieDrawable.INFINITE)
        } catch (e: Exception) {
            Log.w(activity.TAG, e)
        }
    }
}
