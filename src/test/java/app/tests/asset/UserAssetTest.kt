/*
 * Checks, under Robolectric, how user asset files reach the app's asset folder and how
 * subscriptions are shared. One test drives the add-file button through the chooser and a fake
 * content stream. Another feeds the permission handler a denied result and then a granted one. A
 * third serves bytes from a local HTTP server to the URL download screen, and the last seeds
 * stored subscriptions and shares one row through both dialog choices.
 */
package app.tests.asset

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.service.AppSingletons
import com.belvetec.ang.ui.FileChooserPermissionHandler
import com.belvetec.ang.ui.SubSettingActivity
import com.belvetec.ang.ui.UserAssetActivity
import com.belvetec.ang.ui.UserAssetUrlActivity
import com.belvetec.ang.util.Utils
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserAssetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every read builds the File from the path
     * Utils.userAssetPath gives at that moment.
     */
    private val folder get() = File(Utils.userAssetPath(app))

    @Test
    fun pickedFileIsCopiedIntoTheAssetFolder() {
        // Granted before the activity starts so the click goes straight to the chooser instead of
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(UserAssetActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btn_add_file)!!.performClick()
        // Runs the work posted by the click so the chooser launch is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The recorded intent is a chooser wrapping the real request under EXTRA_INTENT, which is
        // why the action is read from the extra.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        val uri = Uri.parse("content://files.test/doc/geo.dat")
        // a provider streams the file through a pipe, whose end the copy closes
        val (read, write) = ParcelFileDescriptor.createPipe()
        // Three bytes fit in the pipe buffer, so writing before any reader exists does not block.
        ParcelFileDescriptor.AutoCloseOutputStream(write).write("GEO".toByteArray())
        shadowOf(app.contentResolver).registerInputStream(uri, ParcelFileDescriptor.AutoCloseInputStream(read))
        // Delivers the picked uri as a successful result to the same chooser request the activity
        // issued.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(uri))
        // The copy is expected to take the last path segment of the uri, geo.dat, as its name.
        assertEquals("GEO", File(folder, "geo.dat").readText())
        assertEquals("geo.dat", activity.findViewById<android.widget.TextView>(R.id.tv_assets)!!.text.toString())
    }

    @Test
    fun deniedOrNoFileManagerIsToasted() {
        val activity = Robolectric.buildActivity(UserAssetActivity::class.java).setup().get()
        // Invoking the handler with false stands for a refused permission.
        FileChooserPermissionHandler(activity)(false)
        assertEquals(app.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast())
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // which stands for a device without a file manager, so a granted permission then leads to
        // the second toast.
        shadowOf(app).checkActivities(true)
        FileChooserPermissionHandler(activity)(true)
        assertEquals(app.getString(R.string.toast_require_file_manager), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun urlScreenDownloadsIntoTheAssetFolder() {
        // Port 0 lets the system pick a free port, read back below from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same four-byte body DATA, whose length matches the declared 4.
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, 4); ex.responseBody.use { it.write("DATA".toByteArray()) } }
        server.start()
        try {
            // One run with an explicit asset id and one with null; the null run is expected to
            // name the file after the url's last segment, site.dat.
            for (id in listOf("mine.dat", null)) {
                val intent = Intent(app, UserAssetUrlActivity::class.java).putExtra("assetId", id)
                val activity = Robolectric.buildActivity(UserAssetUrlActivity::class.java, intent).setup().get()
                activity.findViewById<EditText>(R.id.et_asset_url)!!.setText("http://127.0.0.1:${server.address.port}/files/site.dat")
                activity.findViewById<android.view.View>(R.id.btn_download)!!.performClick()
                // Gives the download up to 250 rounds of 20 ms, about five seconds, draining the
                // main looper each round and stopping once the activity is finishing.
                for (i in 0 until 250) {
                    shadowOf(Looper.getMainLooper()).idle()
                    if (activity.isFinishing) break
                    Thread.sleep(20)
                }
            }
            assertEquals("DATA", File(folder, "mine.dat").readText())
            assertEquals("DATA", File(folder, "site.dat").readText())
        } finally {
            // Stops with no grace delay, and sits in finally so the port is released even when an
            // assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun subscriptionIsSharedByEachMethod() {
        // Seeds two subscriptions as JSON under the subscriptions key before the screen loads
        // them.
        AppSingletons.mainStore.encode("subscriptions", """[{"remarks":"A","url":"https://a.test/sub"},{"remarks":"B","url":"https://b.test/sub"}]""")
        val activity = Robolectric.buildActivity(SubSettingActivity::class.java).setup().get()
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView
        // Measures and lays out the list explicitly so its rows exist as children to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Choice 0 is expected to copy the url to the clipboard and choice 1 to send it through a
        // chooser; both act on the same row.
        for (method in 0..1) {
            // Child 1 is the second row, subscription B, whose url both checks expect.
            list.getChildAt(1).findViewById<android.view.View>(R.id.layout_share)!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, method, 0)
        }
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("https://b.test/sub", clip.getItemAt(0).text)
        // The started activity is a chooser, so the sent text is read from the intent it wraps.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://b.test/sub", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
