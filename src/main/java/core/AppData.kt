package core

import androidx.lifecycle.MutableLiveData
import co.pelnovia.models.Protocol

/** The API endpoints built from the stored domain, and the data loaded from them. */
object AppData {
    /** The base the endpoints were built from; empty until the next use after a domain change. */
    var domain = ""
        private set
    /**
     * The stored domain is read once and cached until reload or refresh clears it. An empty stored
     * domain is re-read on each access, and urls then start with "/".
     */
    private val base: String get() = domain.ifEmpty { AppPrefs.getDomain().also { domain = it } }
    val tokenUrl: String get() = "$base/token"
    val settingUrl: String get() = "$base/setting"
    val protocolsUrl: String get() = "$base/protocols"

    var protocols = ArrayList<Protocol>()

    /** Posts true whenever the API domain changed. */
    val liveData = MutableLiveData<Boolean>()

    /** Domain changed on the main thread. */
    fun reload() {
        // Cleared before posting, so observers that build urls read the new domain.
        domain = ""
        liveData.value = true
    }

    /** Domain changed from any thread (e.g. a push). */
    fun refresh() {
        domain = ""
        // postValue may deliver several quick calls as one.
        liveData.postValue(true)
    }
}
