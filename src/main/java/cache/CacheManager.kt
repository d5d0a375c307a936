package cache

import core.AppPrefs
import java.util.Calendar

/**
 * Time-limited cache marks kept in the store as "expiry|value". A key is cached while its mark is
 * live; once it is missing or expired callers fetch again. setCache/update start a period of `amount`
 * units of the Calendar `field` (12 = minutes, 13 = seconds, 14 = milliseconds).
 */
class CacheManager private constructor() {
    companion object {
        private val instance = CacheManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun isCached(key: String): Boolean {
        val entry = AppPrefs.mmkv?.decodeString("cache_$key", "") ?: ""
        // A missing entry, an absent store or an unparseable expiry reads as 0, so the key is not
        // cached. The value after '|' is ignored here.
        return (entry.substringBefore('|').toLongOrNull() ?: 0L) > System.currentTimeMillis()
    }

    fun setCache(field: Int, amount: Int, key: String) = update(key, field, amount, "")

    /** Starts a period only when none is live; returns whether one was started. */
    fun load(field: Int, amount: Int, key: String): Boolean {
        if (isCached(key)) return false
        setCache(field, amount, key)
        return true
    }

    fun update(key: String, field: Int, amount: Int, value: String) {
        // For example, field 13 with amount 30 keeps the key live for 30 seconds from now.
        val until = Calendar.getInstance().apply { add(field, amount) }.timeInMillis
        // With no store nothing is written, so isCached keeps returning false.
        AppPrefs.mmkv?.encode("cache_$key", "$until|$value")
    }
}
