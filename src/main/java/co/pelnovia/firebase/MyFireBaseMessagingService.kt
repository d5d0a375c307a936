/*
 * Handles incoming Firebase messages by turning each message's data map into a JSONObject and
 * routing it on its "key" field. A positive "left" value is checked first, and the message is
 * dropped if the stored app-open time is later than that many days ago. "api_url" replaces the
 * stored domain and refreshes AppData, "clear_token" blanks the stored token, and any other
 * payload goes to PushHandler. Exceptions are caught and logged, so a bad payload only loses that
 * one message.
 */
package co.pelnovia.firebase

import android.util.Log
import co.nevisa.commonlib.CommonConfig
import co.nevisa.commonlib.firebase.PushHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import core.AppData
import core.AppPrefs
import org.json.JSONObject
import java.util.Calendar

class MyFireBaseMessagingService : FirebaseMessagingService() {
    @JvmField
    val logTag = "v2rayvpnfbm"
    /**
     * Token updates are ignored; nothing is stored or sent.
     */
    override fun onNewToken(token: String) {}
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val isDebug = CommonConfig.debug
        if (isDebug) Log.i(
            logTag,
            "GcmListenerService > onMessageReceived: " + Gson().toJson(remoteMessage)
        )
        try {
            val data: JSONObject? = if (remoteMessage.data != null) {
                JSONObject(remoteMessage.data as Map<*, *>)
            } else null

            if (data != null) {
                // ignore the message if the app was opened within the last "left" days
                if (data.has("left")) {
                    // getInt throws if "left" is not numeric, and the outer catch then drops the
                    // whole message.
                    val days = data.getInt("left")
                    if (days > 0) {
                        val calendar = Calendar.getInstance()
                        // Subtracting days*24 hours gives the cutoff, e.g. left=3 sets it 72 hours
                        // back; an open time after the cutoff skips the message.
                        calendar.add(Calendar.HOUR, -(days * 24))
                        // A missing MMKV instance or missing key gives 0, which is never after the
                        // cutoff, so the message goes on to be handled.
                        if ((AppPrefs.getMMKV()?.decodeLong("appOpenedTime", 0L) ?: 0L) > calendar.timeInMillis) return
                    }
                }

                if (data.has("key") && data.getString("key") == "api_url") {
                    try {
                        val domain = data.getString("url")
                        if (domain.isNotBlank()) {
                            val oldDomain = AppPrefs.getDomain()
                            val newDomain = AppPrefs.normalizeDomain(domain)
                            // Both sides are compared lowercased after normalizing the new value,
                            // so an unchanged domain returns before any write or refresh.
                            if (oldDomain.lowercase() == newDomain.lowercase()) return
                            // The raw "url" string is stored here, not the normalized one used in
                            // the comparison.
                            AppPrefs.setDomain(domain)
                            if (isDebug) {
                                Log.i(
                                    logTag,
                                    "change domain , new is : ${AppPrefs.getDomain()} , old is : " + oldDomain
                                )
                            }
                            // AppData is refreshed only after a real domain change, not when the
                            // domain is cleared.
                            AppData.refresh()
                        } else {
                            // A blank url clears the stored domain and does not refresh AppData.
                            AppPrefs.setDomain("")
                        }
                    } catch (e: java.lang.Exception) {
                        // This inner catch also covers a missing "url" field, so that case is
                        // logged here and never reaches the outer handler.
                        Log.e(logTag, " exception", e)
                    }
                } else if (data.has("key") && data.getString("key") == "clear_token") {
                    // Skipped when MMKV is unavailable; the token becomes an empty string and is
                    // not removed.
                    AppPrefs.getMMKV()?.encode("token", "")
                } else {
                    val handler = PushHandler()
                    handler.handle(applicationContext, data)
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "onMessageReceived: ", e)
        }
    }
}
