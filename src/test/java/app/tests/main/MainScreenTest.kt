/*
 * Drives MainActivity under Robolectric through connect and disconnect, VPN consent, timed
 * connections, server refetch after failed pings, a pushed API address, and row, options and link
 * clicks. setUp installs the Frankfurt and Paris protocols, clears the selected server and reloads
 * AppData, so each test starts with nothing chosen. tearDown destroys the last opened activity and
 * stops the VPN. Tests that connect follow one order: click connect, answer the consent request,
 * build the queued service by hand, then idle the looper. Two tests serve /protocols from a local
 * HTTP server on a free port.
 */
package app.tests.main

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.pelnovia.firebase.MyFireBaseMessagingService
import co.pelnovia.models.Protocol
import com.google.firebase.messaging.RemoteMessage
import com.airbnb.lottie.LottieAnimationView
import co.pelnovia.ui.ConnectedActivity
import com.belvetec.ang.R
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.service.V2RayVpnService
import com.belvetec.ang.ui.AutoConnectionHandler
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.MainRecyclerAdapter
import com.belvetec.ang.ui.PerAppProxyActivity
import com.sun.net.httpserver.HttpServer
import core.AppData
import core.AppPrefs
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Each config is a JSON object tagged with its protocol's name; a test later sees it as the
     * running config.
     */
    private fun protocol(id: Int, name: String) = Protocol().apply { this.id = id; this.name = name; config = """{"tag":"$name"}""" }

    @Before
    fun setUp() {
        AppData.protocols = arrayListOf(protocol(1, "Frankfurt"), protocol(2, "Paris"))
        AppPrefs.mmkv!!.encode("selectedServer", "")
        // a fresh start: endpoints built from the stored domain, no domain change pending
        AppData.reload()
        AppData.liveData.value = false
    }

    @After
    fun tearDown() {
        main?.destroy()
        V2RayServiceManager.stopV2rayPoint()
        looper.idle()
    }

    private var main: ActivityController<MainActivity>? = null
    /**
     * The controller is kept so tearDown can destroy it. The looper is idled so posted startup
     * work has run before views are read.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get().also { looper.idle() }

    private fun state(a: MainActivity) = a.findViewById<TextView>(R.id.txtState)!!.text.toString()

    // Robolectric keeps an endless repeat as 1 and remembers the count asked for
    private fun loopCount(v: LottieAnimationView): Int {
        // Reaches the animator inside the view's drawable by reflection, since the view itself
        // exposes no repeat count.
        val drawable = LottieAnimationView::class.java.getDeclaredField("lottieDrawable").apply { isAccessible = true }.get(v)
        return shadowOf(drawable.javaClass.getDeclaredField("animator").apply { isAccessible = true }.get(drawable) as ValueAnimator).actualRepeatCount
    }

    @Test
    fun connectAndDisconnectDriveTheStateClockAndButton() {
        val a = open()
        // The stored start is 65 seconds back, so the clock reads 00:01:05 once connected.
        AppPrefs.mmkv!!.encode("connectedTime", System.currentTimeMillis() - 65_000)
        a.btnConnect.performClick()
        // the system's VPN consent comes first
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1)
        looper.idle()
        // With no server selected, the first protocol, Frankfurt, supplies the config.
        assertEquals("""{"tag":"Frankfurt"}""", V2RayServiceManager.v2rayPoint.configureFileContent)
        assertEquals(a.getString(R.string.connection_connected), state(a))
        assertEquals("00:01:05", a.txtTime.text.toString())
        assertEquals(ConnectedActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The button's loop count is 0 while connected and -1 after stopping.
        assertEquals(0, loopCount(a.btnConnect))

        a.btnConnect.performClick()
        looper.idle()
        assertEquals(a.getString(R.string.connection_stopped), state(a))
        assertEquals("00:00:00", a.txtTime.text.toString())
        assertEquals(-1, loopCount(a.btnConnect))
        // Disconnecting writes 0; the -1 default would show if the key had been removed instead.
        assertEquals(0L, AppPrefs.mmkv!!.decodeLong("connectedTime", -1L))
    }

    @Test
    fun refusedConsentStartsNothing() {
        val a = open()
        a.btnConnect.performClick()
        // After a refusal no service intent is queued and the click flag reads false.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        looper.idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(a.getString(R.string.connection_not_connected), state(a))
        assertFalse(a.isBtnConnectClickCalled.get())
    }

    @Test
    fun cutOffConfigFailsToStart() {
        // A config cut off inside a string cannot start, so the point is not running and the state
        // shows the start-failure text.
        AppData.protocols[0].config = """{"tag":"Frank"""
        val a = open()
        a.btnConnect.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        Robolectric.buildService(V2RayVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        looper.idle()
        assertFalse(V2RayServiceManager.v2rayPoint.isRunning)
        assertEquals(a.getString(R.string.connection_start_fail), state(a))
    }

    @Test
    fun timedConnectionStopsAtItsEndAndKeepsItsStart() {
        // A limit of 60 puts connectedUntil 60 minutes after connectedTime, as asserted below.
        AppPrefs.connectionTimeLimit = 60
        val a = open()
        a.btnConnect.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        Robolectric.buildService(V2RayVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        looper.idle()
        val start = AppPrefs.mmkv!!.decodeLong("connectedTime", 0L)
        assertEquals(start + 60 * 60_000L, AppPrefs.mmkv!!.decodeLong("connectedUntil", 0L))
        // Moving the end into the past lets the next check, within a second, stop the VPN while
        // connectedTime keeps its stored start.
        AppPrefs.mmkv!!.encode("connectedUntil", System.currentTimeMillis() - 1)
        looper.idleFor(Duration.ofSeconds(1))
        assertFalse(V2RayServiceManager.v2rayPoint.isRunning)
        assertEquals(start, AppPrefs.mmkv!!.decodeLong("connectedTime", 0L))
    }

    @Test
    fun failedPingRefetchesServersUpToTheStoredLimit() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val body = """[{"id":7,"name":"Tokyo","config":"vless://t"},{"id":8,"name":"Oslo","config":"vless://o"},{"id":9,"name":"Rome","config":"vless://r"}]"""
        server.createContext("/protocols") { ex -> ex.sendResponseHeaders(200, body.length.toLong()); ex.responseBody.use { it.write(body.toByteArray()) } }
        server.start()
        try {
            AppPrefs.setDomain("http://127.0.0.1:${server.address.port}")
            AppPrefs.mmkv!!.encode("tryGetServerOnPingFail", 2)
            val a = open()
            val handler = AutoConnectionHandler(a)
            // With tryGetServerOnPingFail at 2, three calls count 1, 2, then stay at 2.
            for (expected in listOf(1, 2, 2)) {
                handler(0)
                assertEquals(expected, a.tryGetData)
            }
            assertEquals("ping fail! ,get new servers...", state(a))
            // The fetch goes over a real socket, so after the two-second wait the loop idles and
            // sleeps, up to 250 times 20 ms, until the adapter shows three rows.
            looper.idleFor(Duration.ofSeconds(2))
            for (i in 0 until 250) {
                looper.idle()
                if (a.adapter.itemCount == 3) break
                Thread.sleep(20)
            }
            assertEquals(listOf("Tokyo", "Oslo", "Rome"), a.adapter.servers.map { it.remarks })
        } finally {
            server.stop(0)
            // The domain is cleared even when an assertion fails, so later tests do not point at a
            // stopped server.
            AppPrefs.setDomain("")
        }
    }

    @Test
    fun pushedApiDomainReloadsTheList() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val body = """[{"id":5,"name":"Lima","config":"{}"}]"""
        server.createContext("/protocols") { ex -> ex.sendResponseHeaders(200, body.length.toLong()); ex.responseBody.use { it.write(body.toByteArray()) } }
        server.start()
        try {
            val a = open()
            // A message with key api_url carries the new address, and the open activity's list
            // reloads from it.
            Robolectric.setupService(MyFireBaseMessagingService::class.java)
                .onMessageReceived(RemoteMessage(mapOf("key" to "api_url", "url" to "http://127.0.0.1:${server.address.port}")))
            for (i in 0 until 250) {
                looper.idle()
                if (a.adapter.itemCount == 1) break
                Thread.sleep(20)
            }
            assertEquals(listOf("Lima"), a.adapter.servers.map { it.remarks })
        } finally {
            server.stop(0)
        }
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun rowOptionsAndLinkClicks() {
        // The entry without a comma yields no link, which leaves two children in socialLayout.
        AppPrefs.saveSocialMedia(listOf("Share,https://vpn.test/app", "Site,https://vpn.test", "broken"))
        AppPrefs.uri = "https://vpn.test/about"
        val a = open()
        // No item animator, so selection changes apply to the views at once.
        val rows = a.findViewById<RecyclerView>(R.id.recyclerView)!!.apply { itemAnimator = null }
        val second = rows.findViewHolderForAdapterPosition(1) as MainRecyclerAdapter.MainViewHolder
        second.itemView.performClick()
        looper.idle()
        // Clicking the second row stores its id, 2, as selectedGuid and moves the mark from the
        // first row to it.
        assertEquals("2", a.adapter.selectedGuid)
        assertEquals(View.VISIBLE, (rows.findViewHolderForAdapterPosition(1) as MainRecyclerAdapter.MainViewHolder).selectedMark.visibility)
        assertEquals(View.INVISIBLE, (rows.findViewHolderForAdapterPosition(0) as MainRecyclerAdapter.MainViewHolder).selectedMark.visibility)

        a.findViewById<View>(R.id.btnOptions)!!.performClick()
        looper.idle()
        val list = a.supportFragmentManager.findFragmentByTag("options")!!.requireView() as ListView
        // Option 0 opens PerAppProxyActivity and option 1 opens AppPrefs.uri.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        assertEquals(PerAppProxyActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals("https://vpn.test/about", shadowOf(a).nextStartedActivity.dataString)

        val links = a.findViewById<LinearLayout>(R.id.socialLayout)!!
        assertEquals(2, links.childCount)
        links.getChildAt(0).performClick()
        // The share link is wrapped: the outer intent carries an ACTION_SEND intent with the link
        // as its text.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://vpn.test/app", share.getStringExtra(Intent.EXTRA_TEXT))
        links.getChildAt(1).performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://vpn.test", open.dataString)
    }
}
