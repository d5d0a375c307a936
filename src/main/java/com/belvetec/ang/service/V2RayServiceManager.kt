/*
 * Holds the proxy core and the stored configuration, and drives the service's foreground
 * notification. startV2Ray must run before startV2rayPoint, which reads the configuration it
 * saved. The service is reached only through serviceControl, and the methods that use it return
 * early when it is unset or cleared. Connection results go to the shared state as 31, 32 or 41.
 * The speed task reposts itself every 3 s on the main looper until cancelNotification stops it.
 */
package com.belvetec.ang.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import app.util.AppHelper
import com.belvetec.ang.R
import java.lang.ref.SoftReference
import libv2ray.Libv2ray

object V2RayServiceManager {
    const val NOTIFICATION_ID = 1
    private const val TAG = "V2RayServiceManager"

    // The core calls back into AppHelper, which reaches the service through serviceControl
    val v2rayPoint = Libv2ray.newV2RayPoint(AppHelper(), Build.VERSION.SDK_INT >= 25)

    /**
     * Once this is unset or cleared, get yields null and the callers here return without acting.
     */
    var serviceControl: SoftReference<ServiceControl>? = null

    var lastQueryTime = 0L

    private var config = ""
    private val handler = Handler(Looper.getMainLooper())
    private var speedRunning = false
    private val speedTask = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            // Elapsed seconds since the previous query, floored at 1 so that a short gap cannot
            // inflate the rate. For example, 6000 bytes over 3.2 s gives 1875 B/s.
            val seconds = ((now - lastQueryTime) / 1000.0).coerceAtLeast(1.0)
            val up = v2rayPoint.queryStats("proxy", "uplink") / seconds
            val down = v2rayPoint.queryStats("proxy", "downlink") / seconds
            lastQueryTime = now
            updateNotification("↑ ${up.toLong()} B/s  ↓ ${down.toLong()} B/s")
            // The task reposts itself here; stopSpeedNotification removes it with removeCallbacks.
            handler.postDelayed(this, 3000)
        }
    }

    /** Starts the VPN service, which runs the core with this configuration. */
    fun startV2Ray(context: Context, config: String) {
        this.config = config
        val intent = Intent(context.applicationContext, V2RayVpnService::class.java)
        // From API 26 the service must call startForeground soon after this start. startV2rayPoint
        // does that when the core runs.
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
    }

    /** Called by the service once it runs; the core then calls setup through AppHelper. */
    fun startV2rayPoint() {
        val service = serviceControl?.get()?.getService() as? V2RayVpnService ?: return
        // Only a core that is not already running gets the new configuration. runLoop takes the
        // IPv6 preference, which defaults to false.
        if (!v2rayPoint.isRunning) {
            v2rayPoint.configureFileContent = config
            try {
                v2rayPoint.runLoop(PreferenceManager.getDefaultSharedPreferences(service).getBoolean("pref_prefer_ipv6", false))
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
            }
        }
        // The state follows isRunning after the attempt, so a core that was already running also
        // reports 31.
        if (v2rayPoint.isRunning) {
            AppSingletons.connectionState.postValue(31)
            service.startForeground(NOTIFICATION_ID, buildNotification(service, null))
        } else {
            AppSingletons.connectionState.postValue(32)
            cancelNotification()
        }
    }

    /** Stops the core; its shutdown callback stops the service. */
    fun stopV2rayPoint() {
        // State 41 is posted only when a running core was stopped, but cancelNotification runs
        // either way.
        if (v2rayPoint.isRunning) {
            try {
                v2rayPoint.stopLoop()
            } catch (e: Exception) {
                Log.d(TAG, e.toString())
            }
            AppSingletons.connectionState.postValue(41)
        }
        cancelNotification()
    }

    /** Shows up/down speed in the notification every 3 s while the core runs, if enabled. */
    fun startSpeedNotification() {
        val service = serviceControl?.get()?.getService() ?: return
        // speedRunning stops a second call from posting a second task. The first update comes 3 s
        // later.
        if (speedRunning || !v2rayPoint.isRunning ||
            !PreferenceManager.getDefaultSharedPreferences(service).getBoolean("pref_speed_enabled", false)
        ) return
        speedRunning = true
        handler.postDelayed(speedTask, 3000)
    }

    private fun stopSpeedNotification() {
        speedRunning = false
        handler.removeCallbacks(speedTask)
    }

    private fun buildNotification(service: V2RayVpnService, text: String?): Notification {
        val launch = service.packageManager.getLaunchIntentForPackage(service.packageName)
        // FLAG_IMMUTABLE exists from API 23; earlier versions get no flags.
        val flags = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        return NotificationCompat.Builder(service, service.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_direct)
            .setContentTitle(service.getString(R.string.app_name))
            .setContentText(text ?: service.getString(R.string.connection_connected))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(service, 0, it, flags) })
            .build()
    }

    private fun updateNotification(text: String) {
        val service = serviceControl?.get()?.getService() as? V2RayVpnService ?: return
        // The !! throws if no NotificationManager is returned.
        service.getSystemService(NotificationManager::class.java)!!
            .notify(NOTIFICATION_ID, buildNotification(service, text))
    }

    fun cancelNotification() {
        val service = serviceControl?.get()?.getService() ?: return
        // Removes the notification along with the foreground state. The constant needs API 24;
        // before that, true does the same.
        if (Build.VERSION.SDK_INT >= 24) service.stopForeground(Service.STOP_FOREGROUND_REMOVE) else service.stopForeground(true)
        stopSpeedNotification()
    }
}
