package core

import androidx.lifecycle.MutableLiveData
import co.pelnovia.models.Protocol

/** The API endpoints built from the stored domain, and the data loaded from them. */
object AppData {
    val domain: String get() = AppPrefs.getDomain()
    val tokenUrl: String get() = "$domain/token"
    val settingUrl: String get() = "$domain/setting"
    val protocolsUrl: String get() = "$domain/protocols"

    var protocols = ArrayList<Protocol>()

    /** Posts true whenever the API domain changed. */
    val liveData = MutableLiveData<Boolean>()

    /** Domain changed on the main thread. */
    fun reload() {
        liveData.value = true
    }

    /** Domain changed from any thread (e.g. a push). */
    fun refresh() {
        liveData.postValue(true)
    }
}
