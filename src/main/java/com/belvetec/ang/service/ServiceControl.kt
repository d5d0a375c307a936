package com.belvetec.ang.service

import android.app.Service

// What the proxy core's callbacks and the manager need from the running VPN service
interface ServiceControl {
    fun getService(): Service
    fun startService()
    fun stopService()
    /**
     * Keeps the socket's traffic out of the tunnel; returns false if that fails.
     */
    fun vpnProtect(socket: Int): Boolean
}
