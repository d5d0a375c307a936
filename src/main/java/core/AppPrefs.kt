package core

import android.net.Uri
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's stored values, kept in the default MMKV store. */
object AppPrefs {
    /**
     * Looked up on every access; when it is null, reads give defaults and writes are dropped.
     */
    val mmkv: MMKV? get() = MMKV.defaultMMKV()

    fun getMMKV(): MMKV? = mmkv

    var deviceId by Stored("deviceId", "")
    var token by Stored("token", "")
    var privacyUrl by Stored("privacyUrl", "")
    var testUrl by Stored("testUrl", "")
    var uri by Stored("uri", "")
    var connectionTimeLimit by Stored("connectionTimeLimit", 0)
    var connectionTimeInitValue by Stored("connectionTimeInitValue", 0)
    var connectionTimeIncentivePolicy by Stored("connectionTimeIncentivePolicy", 0)
    var connectedActivityDuration by Stored("connectedActivityDuration", 20)

    /** The host of the stored API url; setting it stores the full url. */
    @get:JvmName("domainHost")
    @set:JvmName("domainHostSet")
    var domain: String
        get() = extractDomain(getDomain())
        set(value) = setDomain(value)

    /** The stored API base url, normalized. */
    fun getDomain(): String = normalizeDomain(mmkv?.decodeString("domain", "") ?: "")

    fun setDomain(url: String) {
        // Stored as given; normalization happens only when the value is read.
        mmkv?.encode("domain", url)
    }

    /** A base url with a scheme (https when none) and no trailing slash; blank gives "". */
    fun normalizeDomain(url: String): String {
        val u = url.trim().trimEnd('/')
        if (u.isEmpty()) return ""
        return if (u.contains("://")) u else "https://$u"
    }

    /** The host (with port) of a url or bare host. */
    fun extractDomain(url: String): String = Uri.parse(normalizeDomain(url)).encodedAuthority ?: ""

    fun saveSocialMedia(items: List<String>) {
        // Stored as a JSON array of strings.
        mmkv?.encode("socialMedia", Gson().toJson(items))
    }

    /** The saved social-media links, each "name,url". */
    fun getSocialMedia(): List<String> =
        Gson().fromJson(mmkv?.decodeString("socialMedia", "[]") ?: "[]", Array<String>::class.java)?.toList() ?: emptyList()

    /**
     * Supports Int and String only. The default's runtime type picks the MMKV call, and any other
     * type fails the String cast.
     */
    private class Stored<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
            is Int -> mmkv?.decodeInt(key, default) ?: default
            else -> mmkv?.decodeString(key, default as String) ?: default
        } as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Writes pick the call by the value's type, so each property must keep the type of its
            // default.
            if (value is Int) mmkv?.encode(key, value) else mmkv?.encode(key, value as String)
        }
    }
}
