package com.belvetec.ang.service

import android.content.Context
import android.net.ConnectivityManager
import kotlin.jvm.internal.Lambda

// Creates the connectivity manager (kind 0) or the default network callback of the service
class VpnDependencyFactory(private val service: V2RayVpnService, private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any {
        return when (kind) {
            // Any kind other than 0 builds a new callback on every call.
            0 -> service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            else -> DefaultNetworkCallback(service)
        }
    }
}
