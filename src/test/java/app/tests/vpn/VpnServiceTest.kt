/*
 * Runs the VPN service under Robolectric through the same start path the main screen uses, then
 * checks the shared core point, the connection state LiveData and notifications. connect marks the
 * VPN as already allowed, starts the core through V2RayServiceManager and builds the service from
 * the intent that start produced. tearDown stops the point, clears serviceControl and idles the
 * looper so the next test begins from a stopped state.
 */
package app.tests.vpn

import android.app.NotificationManager
import android.os.Looper
import app.util.AppHelper
import com.belvetec.ang.R
import com.belvetec.ang.service.AppSingletons
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.service.V2RayVpnService
import com.belvetec.ang.util.Utils
import core.AppPrefs
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use looks up the shadow notification manager afresh.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)!!)

    @After
    fun tearDown() {
        V2RayServiceManager.stopV2rayPoint()
        V2RayServiceManager.serviceControl = null
        // deliver the posted stop state: a post dropped with the looper leaves the shared LiveData stuck
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Connect as the main screen does, then the started intent runs the service
    private fun connect(): V2RayVpnService {
        ShadowVpnService.setPrepareResult(null) // the user has allowed the VPN
        // Zeroing lastQueryTime lets the later assert show that starting sets it.
        V2RayServiceManager.lastQueryTime = 0
        V2RayServiceManager.startV2Ray(app, "{\"outbounds\":[]}")
        val intent = shadowOf(app).nextStartedService
        assertEquals(V2RayVpnService::class.java.name, intent.component!!.className)
        // Builds the service from the captured intent, then runs create and startCommand so it
        // starts as the system would start it.
        return Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun startAndStopGoThroughTheCoreCallbacks() {
        val service = connect()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(V2RayServiceManager.v2rayPoint.isRunning)
        assertEquals("{\"outbounds\":[]}", V2RayServiceManager.v2rayPoint.configureFileContent)
        assertTrue(V2RayServiceManager.lastQueryTime > 0)
        // The state is read after idling the looper so the posted value has landed.
        assertEquals(31, AppSingletons.connectionState.value)
        assertEquals(service.getString(R.string.app_name), shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        Utils.stopVService(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(V2RayServiceManager.v2rayPoint.isRunning)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(41, AppSingletons.connectionState.value)
    }

    @Test
    fun callbacksWithoutServiceAnswerAsWritten() {
        val core = AppHelper()
        assertEquals(-1L, core.setup("x"))
        assertEquals(-1L, core.shutdown())
        assertTrue(core.protect(7))
    }

    @Test
    fun timedConnectionIsWarnedTenMinutesBeforeItEnds() {
        // The end is set one minute beyond the warning window, so the warning falls due 60 seconds
        // after connecting.
        AppPrefs.mmkv!!.encode("connectedUntil", System.currentTimeMillis() + V2RayVpnService.EXPIRE_WARNING_MS + 60_000)
        connect()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(V2RayVpnService.EXPIRE_NOTIFICATION_ID))
        // Idling 61 seconds of looper time passes that 60-second mark, which plain idling did not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val notice = shadowOf(notifications.getNotification(V2RayVpnService.EXPIRE_NOTIFICATION_ID))
        assertEquals(app.getString(R.string.time_expire), notice.contentTitle)
        assertEquals(app.getString(R.string.your_connection_will_expire_in_10_minutes), notice.contentText)
    }
}
