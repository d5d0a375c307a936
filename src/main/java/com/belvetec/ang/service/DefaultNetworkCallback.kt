/*
 * Each callback replaces the service's underlying networks with just the reported network, or
 * clears them when that network is lost.
 */
package com.belvetec.ang.service

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

// Keeps the VPN's underlying network on the system's default network
class DefaultNetworkCallback(private val service: V2RayVpnService) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        service.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        service.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onLost(network: Network) {
        // With null, the system uses its default network for the VPN.
        service.setUnderlyingNetworks(null)
    }
}
