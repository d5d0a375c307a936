/*
 * Acts as a two-argument callback whose behaviour depends on type. Types 0 and 1 treat the
 * arguments as a selected position and option, and route them to onItemSelected. Type 0 looks up a
 * "name,url" entry in the map held in first and then shares or opens the URL. Type 1 starts
 * per-app proxy settings or opens AppPrefs.uri. Any other type returns whether both arguments
 * equal first and second.
 */
package com.belvetec.ang.ui

import android.content.Intent
import co.nevisa.commonlib.CommonConfig
import com.belvetec.ang.extension.toast
import com.belvetec.ang.util.Utils
import core.AppPrefs
import td.OptionsSheet
import java.util.Locale

class ServerItemClickHandler(
    private val type: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?) -> Any {

    private fun onItemSelected(position: Int, option: Any) {
        when (type) {
            0 -> {
                // Each entry is stored as "name,url"
                val list = (first as Map<*, *>)[position].toString().split(",")
                val name = list[0]
                val url = list[1]
                val activity = second as MainActivity
                if (CommonConfig.debug) {
                    activity.toast("name:$name - url:$url")
                }
                // The match ignores case, so "SHARE" also shares the url instead of opening it.
                if (name.lowercase(Locale.ROOT) == "share") {
                    activity.doShare(url)
                } else {
                    activity.openExternalUrl(url)
                }
            }
            else -> {
                val activity = second as MainActivity
                // Positions other than 0 and 1 do nothing.
                when (position) {
                    0 -> {
                        (first as OptionsSheet).startActivity(Intent(activity, PerAppProxyActivity::class.java))
                    }
                    1 -> {
                        Utils.openUri(activity, AppPrefs.uri)
                    }
                }
            }
        }
    }

    override fun invoke(position: Any?, option: Any?): Any {
        return when (type) {
            0 -> {
                // position must be a Number and option must be non-null, otherwise the cast or the
                // !! throws.
                onItemSelected((position as Number).toInt(), option!!)
                Unit
            }
            1 -> {
                onItemSelected((position as Number).toInt(), option!!)
                Unit
            }
            else -> position == first && option == second
        }
    }
}
