package com.belvetec.ang.ui

import android.util.Log
import core.AppData

/**
 * One callback class whose meaning depends on type; p0 is cast according to that type.
 */
class MainActivityCallback(
    private val activity: MainActivity,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (type) {
            0 -> {
                // A null p0 here throws on the cast.
                if (p0 as Boolean && AppData.domain.length == 0) {
                    Log.i(activity.TAG, "customOnCreate: onDomainChanged")
                    activity.getData(true)
                }
            }
            1 -> {
                activity.startV2Ray()
            }
            2 -> {
                val offerInt = p0 as Int
                activity.adapter.updateRows(offerInt)
                Log.i(activity.TAG, "setupViewModel: position:$offerInt")
            }
            else -> {
                // Every type above 2 expects p0 to be a String.
                activity.setTestState(p0 as String)
            }
        }
    }
}
