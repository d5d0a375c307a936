/*
 * Feeds data messages to the messaging service and reads the results through shadow notifications
 * and app preferences. push wraps key-value pairs in a RemoteMessage, calls onMessageReceived and
 * idles the main looper so posted work completes. titles lists the title of every posted
 * notification. One test covers the left-days rule for showing a notification, and the other
 * covers the key commands that change the domain or clear the token.
 */
package app.tests.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import co.pelnovia.firebase.MyFireBaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import core.AppData
import core.AppPrefs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFireBaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set up on first use, once per test instance.
     */
    private val service by lazy { Robolectric.setupService(MyFireBaseMessagingService::class.java) }

    private fun push(vararg data: Pair<String, String>) {
        service.onMessageReceived(RemoteMessage(mapOf(*data)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun titles() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    @Test
    fun pushPostsNotificationUnlessAppOpenedWithinLeftDays() {
        push("left" to "3", "title" to "A", "text" to "t") // never opened: posted
        push("left" to "abc", "title" to "B") // not a number: dropped
        // An open recorded one hour ago falls within the 3 days given by left, so the next push is
        // dropped.
        AppPrefs.mmkv!!.encode("appOpenedTime", System.currentTimeMillis() - 3_600_000L)
        push("left" to "3", "title" to "C") // opened an hour ago: dropped
        assertEquals(listOf("A"), titles())
    }

    @Test
    fun keysChangeDomainOnlyForNewHostAndClearToken() {
        AppPrefs.setDomain("http://api.one.test")
        AppData.liveData.value = null
        // A URL differing only in case and a trailing slash counts as the same host. The stored
        // domain keeps its form and liveData stays null.
        push("key" to "api_url", "url" to "HTTP://API.ONE.TEST/")
        assertEquals("http://api.one.test", AppPrefs.getDomain())
        assertNull(AppData.liveData.value)
        push("key" to "api_url", "url" to "https://api.two.test")
        assertEquals("https://api.two.test", AppPrefs.getDomain())
        assertEquals(true, AppData.liveData.value)
        // A blank URL stores an empty domain.
        push("key" to "api_url", "url" to " ")
        assertEquals("", AppPrefs.getDomain())
        AppPrefs.token = "abc"
        push("key" to "clear_token")
        assertEquals("", AppPrefs.token)
        // Key commands post no notification.
        assertTrue(titles().isEmpty())
    }
}
