/*
 * Drives the launch activity under Robolectric against an ApiServer that answers from files in a
 * temporary folder. setUp writes an operator list, starts the server on a free port, points
 * AppPrefs.domain at it and reloads AppData, so endpoints are built on this server's address. Each
 * test builds the activity, lets background work finish through await, which keeps running the
 * main looper, and then checks that MainActivity is the next activity started. The cases are a
 * first run that shows the privacy screen and applies served settings, a later run that loads the
 * SIM operator's list by itself, and a run with the server stopped.
 */
package app.tests.welcome

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import apiserver.ApiServer
import co.pelnovia.ui.WelcomeActivity
import com.belvetec.ang.R
import com.belvetec.ang.ui.MainActivity
import core.AppData
import core.AppPrefs
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own folder and
     * its own server.
     */
    private val data: File = Files.createTempDirectory("api").toFile()
    private val server = ApiServer(data)

    @Before
    fun setUp() {
        // With the permission granted the activity does not need to ask; the first test denies it
        // again to make the activity ask.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        File(data, "protocols").mkdirs()
        // ApiServer answers a request ending in protocols/43211 with this file; the second test
        // sets the SIM operator to 43211 and expects these two names.
        File(data, "protocols/43211.json").writeText("""[{"name":"Op A"},{"name":"Op B"}]""")
        // Cleared so the second test's check sees only the list loaded during that test.
        AppData.protocols = ArrayList()
        // Port 0 lets the system choose a free port, which server.port reads back.
        server.start(0)
        AppPrefs.domain = "http://127.0.0.1:${server.port}"
        AppData.reload() // endpoints built from this domain, not an earlier test's
    }

    @After fun tearDown() = server.stop()

    /**
     * Polls up to 500 times; after each failing check it runs pending main looper tasks and sleeps
     * 20 ms, so results posted by background replies get applied, giving about 10 s before the
     * final assert fails the test.
     */
    private fun await(what: () -> Boolean) {
        for (i in 1..500) if (!what()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * Takes the next recorded start intent and checks that it targets MainActivity; taking an
     * intent removes it from the shadow's queue, so any intent started earlier must be taken
     * first.
     */
    private fun nextIsMain(a: WelcomeActivity) =
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

    @Test
    fun firstRunPrivacyScreenAppliesSettingsAndAcceptOpensMain() {
        // The asserts below expect apiUrl to end up as host and port only, compared after
        // lowercasing, the malformed interstitial target list not to stop the settings after it,
        // and domainStrategy to reach the default shared preferences.
        File(data, "setting.json").writeText("""{"appSetting":true,"v2RaySetting":true,"policyUrl":"example.org/privacy",
            "apiUrl":"http://LOCALHOST:${server.port}/","admobInterstitialTargets":"[oops","connectedActivityDuration":9,
            "domainStrategy":"IPOnDemand","customRuleProxy":"null"}""")
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS) // the prompt holds the last job
        val a = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val accept = a.findViewById<Button>(R.id.btnAccept)!!
        val bar = a.findViewById<ProgressBar>(R.id.progressBar)!!
        await { bar.progress == bar.max - 2 } // only the prompt and Accept are left
        // Accept stays disabled while the permission prompt is unanswered.
        assertFalse(accept.isEnabled)
        val ask = shadowOf(a).lastRequestedPermission
        // Answers the recorded request with a denial; Accept is enabled even so.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(accept.isEnabled)
        assertEquals("example.org/privacy", AppPrefs.privacyUrl)
        assertEquals("localhost:${server.port}", AppPrefs.domain.lowercase())
        assertEquals(9, AppPrefs.connectedActivityDuration) // set after the malformed target list
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("IPOnDemand", prefs.getString("pref_routing_domain_strategy", null))
        assertFalse(prefs.contains("pref_v2ray_routing_agent"))
        a.findViewById<TextView>(R.id.txtMore)!!.performClick()
        assertEquals("http://example.org/privacy", shadowOf(a).nextStartedActivity.dataString)
        accept.performClick()
        nextIsMain(a)
        // The other two tests set this flag first to skip the privacy screen.
        assertTrue(AppPrefs.mmkv!!.decodeBool("shownPrivacyScreen", false))
    }

    @Test
    fun laterRunSplashLoadsOperatorListAndOpensMainByItself() {
        AppPrefs.mmkv!!.encode("shownPrivacyScreen", true)
        // This operator code makes the server answer with protocols/43211.json.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimOperator("43211")
        val a = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertNull(a.findViewById(R.id.btnAccept))
        // The activity finishes on its own once loading is done; no click is needed.
        await { a.isFinishing }
        nextIsMain(a)
        assertEquals(listOf("Op A", "Op B"), AppData.protocols.map { it.name })
        assertTrue(AppPrefs.mmkv!!.decodeLong("appOpenedTime", 0L) > 0)
    }

    @Test
    fun serverDownStillOpensMain() {
        AppPrefs.mmkv!!.encode("shownPrivacyScreen", true)
        // Stopped before the activity is built, so its requests fail; ApiServer.stop clears the
        // server reference and checks for null, so the second stop in tearDown does nothing.
        server.stop()
        val a = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        await { a.isFinishing }
        nextIsMain(a)
    }
}
