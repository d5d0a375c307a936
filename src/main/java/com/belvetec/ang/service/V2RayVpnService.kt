/*
 * Runs the VPN tunnel for V2RayServiceManager, which reaches it through the ServiceControl methods
 * and the soft reference set in onCreate. Each start command asks the manager to start the core.
 * startService builds the tunnel in setup, which also registers a network callback on API 28+ and
 * schedules a warning before a timed connection ends. stopV2Ray is reached from stopService or a
 * revoked VPN; it cancels the warning, unregisters the callback, stops the core and the service,
 * and closes the interface.
 */
package com.belvetec.ang.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.app.NotificationCompat
import com.belvetec.ang.R
import core.AppPrefs
import java.lang.ref.SoftReference
import java.net.InetAddress

class V2RayVpnService : VpnService(), ServiceControl {
    val CHANNEL_ID = "v2ray_vpn"

    private var mInterface: ParcelFileDescriptor? = null
    /**
     * True only between a successful requestNetwork in setup and the unregister in stopV2Ray, so
     * the single lazily made callback is never registered twice.
     */
    private var callbackRegistered = false
    private val connectivity by lazy { VpnDependencyFactory(this, 0)() as ConnectivityManager }
    private val defaultNetworkCallback by lazy { VpnDependencyFactory(this, 1)() as ConnectivityManager.NetworkCallback }
    private val networkRequest by lazy { AppSingletonFactory.NETWORK_REQUEST() as NetworkRequest }
    private val handler = Handler(Looper.getMainLooper())
    private val expireNotice = Runnable {
        val builder = ExpireNotificationBuilder(this)() as NotificationCompat.Builder
        getSystemService(NotificationManager::class.java)!!.notify(EXPIRE_NOTIFICATION_ID, builder.build())
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // A soft reference lets the manager reach this service without holding it strongly.
        V2RayServiceManager.serviceControl = SoftReference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint()
        // START_STICKY has the system restart the service after it is killed; the intent is
        // unused, so a null one on restart does no harm.
        return START_STICKY
    }

    override fun onRevoke() {
        stopV2Ray()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending expiry warning so it cannot fire after the service is gone.
        handler.removeCallbacks(expireNotice)
        V2RayServiceManager.cancelNotification()
    }

    override fun getService(): Service = this

    override fun startService() {
        setup()
    }

    override fun stopService() {
        stopV2Ray()
    }

    /**
     * Protected sockets bypass the tunnel, so the core's own traffic does not loop back into the
     * VPN.
     */
    override fun vpnProtect(socket: Int): Boolean = protect(socket)

    // Builds the tunnel; without the user's VPN consent nothing is set up
    private fun setup() {
        if (prepare(this) != null) return
        // A route with prefix 0 covers every IPv4 address. runCatching below skips packages that
        // cannot be added, such as uninstalled ones, instead of failing the setup.
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.10.14.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        // Only the apps picked in PerAppProxyActivity go through the tunnel, when any are picked
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .getStringSet(com.belvetec.ang.ui.PerAppProxyActivity.PREF_PER_APP_PROXY_SET, null)
            ?.forEach { runCatching { builder.addAllowedApplication(it) } }
        if (Build.VERSION.SDK_INT >= 28 && !callbackRegistered) {
            connectivity.requestNetwork(networkRequest, defaultNetworkCallback)
            callbackRegistered = true
        }
        // Closing the old descriptor first keeps a repeated setup from leaking the previous
        // interface.
        mInterface?.close()
        mInterface = builder.establish()
        scheduleExpireNotice()
    }

    // A timed connection is warned 10 minutes before it runs out
    private fun scheduleExpireNotice() {
        handler.removeCallbacks(expireNotice)
        // Example: an end 30 minutes ahead gives a 20-minute delay. With under 10 minutes left the
        // delay clamps to 0 and the warning shows at once. A missing value or store reads as 0 and
        // schedules nothing.
        val until = AppPrefs.mmkv?.decodeLong("connectedUntil", 0L) ?: 0L
        if (until <= 0L) return
        handler.postDelayed(expireNotice, (until - EXPIRE_WARNING_MS - System.currentTimeMillis()).coerceAtLeast(0L))
    }

    private fun stopV2Ray() {
        handler.removeCallbacks(expireNotice)
        if (callbackRegistered) {
            try {
                connectivity.unregisterNetworkCallback(defaultNetworkCallback)
            } catch (e: Exception) {
                Log.d(CHANNEL_ID, e.toString())
            }
            callbackRegistered = false
        }
        V2RayServiceManager.stopV2rayPoint()
        stopSelf()
        mInterface?.close()
        mInterface = null
    }

    companion object {
        const val EXPIRE_NOTIFICATION_ID = 2
        const val EXPIRE_WARNING_MS = 10 * 60 * 1000L
    }
}
