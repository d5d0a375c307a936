/*
 * Drives the routing settings screen under Robolectric. loadAgentRules opens it, checks the three
 * tab titles, clicks the default-rules menu item and polls until the agent rules preference is
 * written, then returns the first tab's editor text. One test serves rules from a local HTTP
 * server at the configured URL. The other points the URL at a local port with no server and
 * expects the bundled rules.
 */
package app.tests.routing

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.belvetec.ang.R
import com.belvetec.ang.ui.RoutingSettingsActivity
import com.belvetec.ang.ui.RoutingSettingsFragment
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutingSettingsTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    // Opens the screen, runs the first tab's load action and waits until its rules are saved
    private fun loadAgentRules(): String {
        val activity = Robolectric.buildActivity(RoutingSettingsActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tablayout)!!
        assertEquals(listOf("Proxy", "Direct", "Blocked"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        shadowOf(activity).clickMenuItem(R.id.default_rules)
        // Polls up to 250 times, idling the main looper and then sleeping 20 ms, so work outside
        // the looper gets about five seconds to finish and post its result.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (prefs.contains("pref_v2ray_routing_agent")) break
            Thread.sleep(20)
        }
        // The first tab's fragment is found by tag f0, and its editor must hold exactly the saved
        // text.
        val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("f0") as RoutingSettingsFragment
        assertEquals(fragment.binding.etRoutingContent.text.toString(), prefs.getString("pref_v2ray_routing_agent", null))
        return fragment.binding.etRoutingContent.text.toString()
    }

    @Test
    fun rulesLoadFromTheUrlAndAreSaved() {
        // Port 0 lets the system pick a free port, read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rules/") { ex ->
            val body = "served:${ex.requestURI.path.substringAfterLast('/')}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            prefs.edit().putString("pref_routing_url", "http://127.0.0.1:${server.address.port}/rules/").commit()
            assertEquals("served:agent", loadAgentRules())
        } finally {
            // Stopped in finally so a failed assert still releases the port.
            server.stop(0)
        }
    }

    @Test
    fun bundledRulesAreUsedWhenNothingIsDownloaded() {
        prefs.edit().putString("pref_routing_url", "http://127.0.0.1:9/none/").commit()
        assertEquals("geosite:google\ngeosite:telegram\n", loadAgentRules())
    }
}
