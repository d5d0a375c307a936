/*
 * Exercises ConnectedActivity under Robolectric against a running VPN service, checking its ad
 * sequence, its countdown and when it stops the VPN. The main looper is paused, so scheduled work
 * runs only when idle or idleFor advances time. Tests that need a running VPN call connectVpn
 * before open. tearDown switches ads off and stops the VPN point because these are shared
 * getInstance() and manager objects, and state left behind would leak into the next test.
 */
package app.tests.connected

import android.os.Looper
import co.nevisa.commonlib.admob.AdmobController
import co.nevisa.commonlib.admob.InterstitialController
import co.pelnovia.ui.ConnectedActivity
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.service.V2RayVpnService
import core.AppPrefs
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectedScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() {
        AdmobController.getInstance().setEnabled(false)
        InterstitialController.getInstance().fill = false
        V2RayServiceManager.stopV2rayPoint()
        // Idled so that work posted while stopping runs before the next test starts.
        looper.idle()
    }

    private fun connectVpn() {
        V2RayServiceManager.startV2Ray(app, "{}")
        // Robolectric does not start services on its own. This takes the intent that startV2Ray
        // queued and runs the service through create and startCommand by hand.
        Robolectric.buildService(V2RayVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        looper.idle()
        // Every caller relies on the VPN being up, so a start that failed shows up here rather
        // than in a later assertion.
        assertTrue(V2RayServiceManager.v2rayPoint.isRunning)
    }

    /**
     * setup() drives create, start, resume and visible, so the activity is on screen when it is
     * returned.
     */
    private fun open(): ConnectedActivity = Robolectric.buildActivity(ConnectedActivity::class.java).setup().get()

    @Test
    fun adChainWaitsForTheLoadedInterstitialThenFinishes() {
        connectVpn()
        AdmobController.getInstance().setEnabled(true)
        InterstitialController.getInstance().fill = true
        val a = open()
        // Ad jobs start only after the first second, as the last test relies on, so one second is
        // the shortest wait that reaches them.
        looper.idleFor(Duration.ofSeconds(1))
        // rewarded and rewarded interstitial find no ad, the interstitial loads and is showing
        assertEquals(listOf("interstitial"), a.jobs)
        assertEquals(listOf("interstitial"), a.successJobs)
        assertFalse(a.isFinishing)
        // Ending the interstitial that is showing is what lets the activity finish. The VPN stays
        // up because this test never asks for it to stop.
        InterstitialController.getInstance().end()
        assertTrue(a.isFinishing)
        assertTrue(V2RayServiceManager.v2rayPoint.isRunning)
    }

    @Test
    fun countdownFinishesAndStopsTheVpnOnlyWhenAskedTo() {
        // An 8-second duration: after 7 seconds the progress bar reads 7 and the screen is still
        // open, and the eighth second finishes it.
        AppPrefs.mmkv!!.encode("connectedActivityDuration", 8)
        connectVpn()
        val a = open()
        looper.idleFor(Duration.ofSeconds(7))
        assertFalse(a.isFinishing)
        assertEquals(7, a.binding.checkProgressBar.progress)
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(a.isFinishing)
        assertTrue(V2RayServiceManager.v2rayPoint.isRunning)

        // From here the stored flag asks for a stop. In c, a loaded interstitial still lets the
        // screen finish on time with the VPN running. Only in b, with ads off, does finishing also
        // stop the VPN.
        AppPrefs.mmkv!!.encode("connectedActivityStopOnFail", true)
        AdmobController.getInstance().setEnabled(true)
        InterstitialController.getInstance().fill = true
        val c = open()
        looper.idleFor(Duration.ofSeconds(8))
        assertTrue(c.isFinishing) // on time, while the loaded interstitial still shows
        assertTrue(V2RayServiceManager.v2rayPoint.isRunning)

        AdmobController.getInstance().setEnabled(false)
        val b = open()
        looper.idleFor(Duration.ofSeconds(8))
        assertTrue(b.isFinishing)
        assertFalse(V2RayServiceManager.v2rayPoint.isRunning)
    }

    @Test
    fun leavingWithinTheFirstSecondStartsNoAdJobs() {
        AdmobController.getInstance().setEnabled(true)
        InterstitialController.getInstance().fill = true
        // Paused, stopped and destroyed before any looper time passes, so a second later no ad job
        // may have begun.
        val a = Robolectric.buildActivity(ConnectedActivity::class.java).setup().pause().stop().destroy().get()
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(a.jobs.isEmpty())
    }
}
