package com.belvetec.ang.ui

import android.graphics.drawable.Animatable
import android.widget.ProgressBar
import com.belvetec.ang.R

/** After a failed connection test: fetches the servers again and reconnects. */
class RefetchServersRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // true asks for a reconnect after loading, which happens only while the user still wants
        // to be connected.
        activity.getData(true)
    }
}

/** A connection test started: shows the circle and runs its animation. */
class ConnectionTestStartedRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.showCircle()
        // If the drawable is not Animatable, no animation runs.
        activity.pingItemAnimation = activity.findViewById<ProgressBar>(R.id.progressCircle)!!.indeterminateDrawable as? Animatable
        activity.pingItemAnimation?.start()
        activity.setTestState(activity.getString(R.string.connection_testing))
    }
}

/** A connection test passed: the retries start over. */
class ConnectionTestPassedRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.hideCircle()
        activity.tryGetData = 0
        activity.setTestState(activity.getString(R.string.ping_completed))
    }
}
