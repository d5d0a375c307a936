package com.belvetec.ang.ui

import android.util.Log
import core.AppData

/**
 * One callback class whose meaning depends on type; value is cast according to that type.
 */
class MainActivityCallback(
    private val activity: MainActivity,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A null value here throws on the cast.
                if (value as Boolean && AppData.domain.length == 0) {
                    Log.i(activity.TAG, "customOnCreate: onDomainChanged")
                    activity.getData(true)
                }
            }
            1 -> {
                activity.startV2Ray()
            }
            2 -> {
                val position = value as Int
                activity.adapter.updateRows(position)
                Log.i(activity.TAG, "setupViewModel: position:$position")
            }
            else -> {
                // Every type above 2 expects value to be a String.
                activity.setTestState(value as String)
            }
        }
    }
}
