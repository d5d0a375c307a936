/*
 * Drives the main screen. It shows the server list from memory, the store or a fresh request keyed
 * by the SIM operator, and starts or stops the tunnel through V2RayServiceManager and Utils. A
 * user connect runs connect, then the VPN consent if needed, then startV2Ray, which opens or keeps
 * a timed period in the store before starting the core. On state code 31 the link is tested on a
 * worker thread and the result goes to AutoConnectionHandler. The clock runnable shows elapsed
 * time each second and ends a timed connection at its stored end. isBtnConnectClickCalled and
 * wantConnected carry the user's intent across these callbacks.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache.CacheManager
import co.nevisa.commonlib.volley.VolleyCallback
import co.nevisa.commonlib.volley.VolleyHelper
import co.pelnovia.models.Protocol
import co.pelnovia.ui.ConnectedActivity
import com.airbnb.lottie.LottieAnimationView
import com.belvetec.ang.R
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.service.AppSingletons
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.Utils
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import core.AppData
import core.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.RewardListener
import td.OptionsSheet
import java.util.concurrent.atomic.AtomicBoolean

/** The server list, the connect button, the state text and the connection clock. */
class MainActivity : BaseActivity() {
    val TAG = "v2rayvpnma"

    lateinit var btnConnect: LottieAnimationView
    lateinit var txtTime: TextView
    private lateinit var txtState: TextView
    private lateinit var progressCircle: ProgressBar
    private lateinit var socialLayout: LinearLayout
    lateinit var adapter: MainRecyclerAdapter

    /**
     * Blocks repeated taps. It is cleared on state 31, after deciding whether to open the
     * connected screen. It is also cleared on state 32, on a refused consent, and when no server
     * is selected.
     */
    val isBtnConnectClickCalled = AtomicBoolean(false)
    var pingItemAnimation: Animatable? = null
    /**
     * Refetch retry count; connect resets it, and so does ConnectionTestPassedRunnable.
     */
    var tryGetData = 0
    /** How long (ms) a passed connection test holds before the next connect tests again. */
    val pingInMin = 60_000
    /**
     * Epoch milliseconds the clock counts from, set by startConnectionTimer.
     */
    var startTimeMillis = 0L
    var job: Job? = null
    /** Set while the user wants to be connected; a failed test reconnects only then. */
    private var wantConnected = false
    private var usedGuid: String? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Timed mode is on whenever the limit is above 0 minutes.
     */
    val timedSystem: Boolean get() = AppPrefs.connectionTimeLimit > 0

    /** Row positions to redraw and state texts to show, from the rows and the server requests. */
    val rowUpdate = MutableLiveData<Int>()
    val stateText = MutableLiveData<String>()

    private val autoConnection = AutoConnectionHandler(this)

    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultCallback {
            // On a refused or cancelled consent both flags are cleared, so the next tap works and
            // a later refetch does not reconnect.
            if (it.resultCode == RESULT_OK) MainActivityCallback(this, 1)(it) else { isBtnConnectClickCalled.set(false); wantConnected = false }
        }
    )

    /** A rewarded ad earned in a timed connection adds the incentive minutes, up to the limit from its start. */
    val iRewardCallback = object : RewardListener {
        override fun onLoad() {}
        override fun onFail(error: Any?) {}
        override fun onAdDismissed() {}
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            // Example: take a 60-minute limit, 15 incentive minutes and a start at T. An end of
            // T+30 becomes T+45, and an end of T+55 is capped at T+60.
            if (!timedSystem) return
            val until = AppPrefs.mmkv?.decodeLong(CONNECTED_UNTIL, 0L) ?: 0L
            val limit = (AppPrefs.mmkv?.decodeLong(CONNECTED_TIME, 0L) ?: 0L) + AppPrefs.connectionTimeLimit * 60_000L
            AppPrefs.mmkv?.encode(CONNECTED_UNTIL, minOf(until + AppPrefs.connectionTimeIncentivePolicy * 60_000L, limit))
        }
    }

    private val clock = object : Runnable {
        override fun run() {
            // Once the core stops, the tick is not reposted, so the clock ends on its own.
            if (!V2RayServiceManager.v2rayPoint.isRunning) return
            val now = System.currentTimeMillis()
            // Elapsed seconds, e.g. 3725 shows as 01:02:05.
            val s = (now - startTimeMillis) / 1000
            txtTime.text = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            // In timed mode a missing end reads as 0, so the core stops on the first tick.
            if (timedSystem && now >= (AppPrefs.mmkv?.decodeLong(CONNECTED_UNTIL, 0L) ?: 0L)) {
                V2RayServiceManager.stopV2rayPoint()
                stateText.value = getString(R.string.connection_time_over)
                return
            }
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        btnConnect = findViewById(R.id.btnConnect)!!
        txtTime = findViewById(R.id.txtTime)!!
        txtState = findViewById(R.id.txtState)!!
        progressCircle = findViewById(R.id.progressCircle)!!
        socialLayout = findViewById(R.id.socialLayout)!!
        adapter = MainRecyclerAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = this@MainActivity.adapter
        }
        btnConnect.setOnClickListener {
            if (V2RayServiceManager.v2rayPoint.isRunning) {
                // wantConnected is cleared so a failed test or refetch does not reconnect after
                // the user disconnects.
                if (isBtnConnectClickCalled.getAndSet(true)) return@setOnClickListener
                wantConnected = false
                Utils.stopVService(this)
            } else {
                connect()
            }
        }
        findViewById<View>(R.id.btnOptions)!!.setOnClickListener {
            OptionsSheet().show(supportFragmentManager, "options")
        }

        // Both observers watch the same state; ConnectionStateHandler is attached first, then
        // onConnectionState.
        AppSingletons.connectionState.observe(this, Observer<Int?>(ConnectionStateHandler(this)))
        AppSingletons.connectionState.observe(this, Observer<Int?> { onConnectionState(it) })
        AppData.liveData.observe(this, Observer<Boolean>(MainActivityCallback(this, 0)))
        rowUpdate.observe(this, Observer<Int>(MainActivityCallback(this, 2)))
        stateText.observe(this, Observer<String>(MainActivityCallback(this, 3)))

        // Without protocols in memory, the servers cached in the store are shown (an empty list
        // when none) and a fresh list is fetched without reconnecting.
        if (AppData.protocols.isNotEmpty()) showServers(AppData.protocols)
        else {
            adapter.servers = Gson().fromJson(AppPrefs.mmkv?.decodeString(SERVERS, "[]"), Array<ServerConfig>::class.java).toList()
            updateSelectedServer()
            getData(false)
        }
        showSocialMedia()
        // The job runs on the main thread and is cancelled in onDestroy.
        job = CoroutineScope(Dispatchers.Main).launch { ResetJobsCoroutine(this@MainActivity).invokeSuspend(this) }
    }

    override fun onDestroy() {
        // Stopping the tick keeps the clock from writing to views of a destroyed activity.
        handler.removeCallbacks(clock)
        job?.cancel()
        super.onDestroy()
    }

    private fun onConnectionState(code: Int?) {
        when (code) {
            31 -> {
                // The disconnect loop stops while connected
                btnConnect.repeatCount = 0
                btnConnect.pauseAnimation()
                // Only a connect the user started opens the connected screen
                if (isBtnConnectClickCalled.getAndSet(false)) startActivity(Intent(this, ConnectedActivity::class.java))
                testConnection()
            }
            32 -> isBtnConnectClickCalled.set(false)
            41 -> {
                handler.removeCallbacks(clock)
                DisconnectAnimationHandler(this)(null)
                btnConnect.playAnimation()
            }
        }
    }

    /** Tests the running connection against the test URL, unless a test passed within pingInMin. */
    private fun testConnection() {
        // Nothing runs while the "ping" entry is cached.
        if (CacheManager.getInstance().isCached("ping")) return
        val url = AppPrefs.testUrl
        if (url.isEmpty()) {
            autoConnection(3)
            return
        }
        autoConnection(1)
        // The request runs off the main thread. A non-empty response is passed on as 2 and
        // anything else as 0. The result is dropped once the activity is destroyed.
        Thread {
            val ok = Utils.getUrlContext(url, 5000).isNotEmpty()
            runOnUiThread { if (!isDestroyed) autoConnection(if (ok) 2 else 0) }
        }.start()
    }

    /** A user's connect: asks for the VPN consent first when the system needs it. */
    fun connect() {
        if (isBtnConnectClickCalled.getAndSet(true)) return
        wantConnected = true
        tryGetData = 0
        // prepare returns null when consent is already given, so the core starts directly;
        // otherwise the consent screen's result continues in requestVpnPermission.
        val consent = VpnService.prepare(this)
        if (consent == null) startV2Ray() else requestVpnPermission.launch(consent)
    }

    fun startV2Ray() {
        val server = adapter.selectedServer
        if (server == null) {
            // Releasing the tap guard lets the user try again once a list loads.
            isBtnConnectClickCalled.set(false)
            setTestState(getString(R.string.connection_not_connected))
            return
        }
        // A timed connection gets a new period of the initial minutes once the last one ended; a reconnect within it keeps it
        val now = System.currentTimeMillis()
        // Example: with an initial value of 30 minutes, a connect after the old end stores now as
        // the start and now + 1,800,000 ms as the end. An initial value of 0 or less falls back to
        // the full limit.
        if (timedSystem && now >= (AppPrefs.mmkv?.decodeLong(CONNECTED_UNTIL, 0L) ?: 0L)) {
            AppPrefs.mmkv?.encode(CONNECTED_TIME, now)
            val minutes = AppPrefs.connectionTimeInitValue.takeIf { it > 0 } ?: AppPrefs.connectionTimeLimit
            AppPrefs.mmkv?.encode(CONNECTED_UNTIL, now + minutes * 60_000L)
        }
        V2RayServiceManager.startV2Ray(this, server.config)
    }

    /** Loads the server list of this operator; with reconnect, connects again if the user wants it. */
    fun getData(reconnect: Boolean) {
        progressCircle.visibility = View.VISIBLE
        // The URL ends with the operator code, "0" on a device without a SIM.
        VolleyHelper.getInstance().apply(VolleyHelper.GET, AppData.protocolsUrl + "/" + getOperator(), null,
            object : VolleyCallback<ArrayList<Protocol>> {
                override fun onSuccess(p0: ArrayList<Protocol>) {
                    if (isDestroyed) return
                    hideCircle()
                    AppData.protocols = p0
                    showServers(p0)
                    // A refetch reconnects only when asked to and while the user still wants a
                    // connection.
                    if (reconnect && wantConnected) startV2Ray()
                }

                override fun onFailure(type: VolleyCallback.ErrorType?, p1: Any?) {
                    if (isDestroyed) return
                    hideCircle()
                    // On failure the list shown so far is kept.
                    stateText.value = getString(R.string.servers_load_failed)
                }
            }, TAG)
    }

    private fun showServers(protocols: List<Protocol>) {
        val servers = protocols.map { ServerConfig.from(it) }
        // Storing the list lets the next start show it before the request returns.
        AppPrefs.mmkv?.encode(SERVERS, Gson().toJson(servers))
        adapter.servers = servers
        updateSelectedServer()
    }

    /** Keeps the selection on a listed server, the first one when the stored one is gone. */
    fun updateSelectedServer() {
        // selectedServer is null when the stored guid is empty or unlisted; the first server is
        // then chosen and its row redrawn. An empty list leaves the selection unchanged.
        if (adapter.selectedServer == null && adapter.servers.isNotEmpty()) {
            adapter.selectedGuid = adapter.servers[0].guid
            adapter.updateRows(0)
        }
    }

    private fun showSocialMedia() {
        // Only entries with a comma are kept and are renumbered from 0. Each button shows the text
        // before the first comma ("A,B" shows "A"), and the click handler gets that index.
        val links = AppPrefs.getSocialMedia().filter { it.contains(",") }.withIndex().associate { it.index to it.value }
        val click = ServerItemClickHandler(0, links, this)
        socialLayout.removeAllViews()
        for ((i, item) in links) {
            socialLayout.addView(TextView(this).apply {
                text = item.substringBefore(",")
                setPadding(24, 16, 24, 16)
                setOnClickListener { click(i, it) }
            })
        }
    }

    fun doShare(url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, null))
    }

    fun openExternalUrl(url: String) {
        Utils.openUri(this, url)
    }

    fun setTestState(text: String) {
        txtState.text = text
    }

    fun showCircle() {
        progressCircle.visibility = View.VISIBLE
    }

    fun hideCircle() {
        progressCircle.visibility = View.GONE
    }

    /** Shows the clock from the stored start of the connection, kept across stops in timed mode. */
    fun startConnectionTimer() {
        // A stored 0 means no start is stored, so now is used and written back.
        startTimeMillis = AppPrefs.mmkv?.decodeLong(CONNECTED_TIME, 0L) ?: 0L
        if (startTimeMillis == 0L) {
            startTimeMillis = System.currentTimeMillis()
            AppPrefs.mmkv?.encode(CONNECTED_TIME, startTimeMillis)
        }
        // Removing a queued tick first keeps a second call from running two clocks at once.
        handler.removeCallbacks(clock)
        clock.run()
    }

    /** Marks the selected server as in use while connected. */
    fun increaseServerUsage() {
        // Remembering the guid makes the later decrease hit the same server even if the selection
        // changed meanwhile.
        usedGuid = adapter.selectedGuid
        changeUsage(usedGuid ?: return, 1)
    }

    fun decreaseServerUsage() {
        changeUsage(usedGuid ?: return, -1)
        usedGuid = null
    }

    fun serverUsage(guid: String) = AppPrefs.mmkv?.decodeInt("usage_$guid", 0) ?: 0

    private fun changeUsage(guid: String, delta: Int) {
        // The count never drops below 0. The index sent is -1 when the server is no longer listed.
        AppPrefs.mmkv?.encode("usage_$guid", (serverUsage(guid) + delta).coerceAtLeast(0))
        rowUpdate.value = adapter.servers.indexOfFirst { it.guid == guid }
    }

    companion object {
        private const val SERVERS = "servers"
        private const val CONNECTED_TIME = "connectedTime"
        private const val CONNECTED_UNTIL = "connectedUntil"
    }
}
