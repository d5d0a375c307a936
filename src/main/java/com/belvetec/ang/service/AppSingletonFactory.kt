/*
 * Turns a kind code into a factory whose invoke builds that kind's object, so each companion
 * constant can be handed to Kotlin's lazy, which keeps the first result. Kinds 0 to 2 open MMKV
 * stores by ID, 3 makes an empty LiveData, 4 a coroutine scope and 5 a network request.
 */
package com.belvetec.ang.service

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.asCoroutineDispatcher
import scopes.DispatcherScopes

// Creates the shared instance selected by kind
class AppSingletonFactory(private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    companion object {
        @JvmField
        val GLOBAL = AppSingletonFactory(0)
        @JvmField
        val MAIN = AppSingletonFactory(1)
        @JvmField
        val SETTINGS = AppSingletonFactory(2)
        @JvmField
        val VIEW_MODEL = AppSingletonFactory(3)
        @JvmField
        val EXECUTOR = AppSingletonFactory(4)
        @JvmField
        val NETWORK_REQUEST = AppSingletonFactory(5)
        @JvmField
        val MMKV_FALLBACK = AppSingletonFactory(6)
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> MMKV.mmkvWithID("GLOBAL")
            1 -> MMKV.mmkvWithID("MAIN")
            // Kind 2 and the else branch, reached by kind 6 and any unknown code, open the same
            // SETTING store.
            2 -> MMKV.mmkvWithID("SETTING")
            3 -> MutableLiveData<Any?>()
            // Every call starts a new fixed pool of ten threads.
            4 -> DispatcherScopes.from(Executors.newFixedThreadPool(10).asCoroutineDispatcher())
            // Only unrestricted networks with internet access match.
            5 -> NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build()
            else -> MMKV.mmkvWithID("SETTING")
        }
    }
}
