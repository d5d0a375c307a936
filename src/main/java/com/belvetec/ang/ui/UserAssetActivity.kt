/*
 * Lists the files in the user asset folder and adds new ones, either by picking a file or by
 * opening UserAssetUrlActivity to download one. Tapping add file first requests a storage read
 * permission, and the granted flag goes to permissionHandler. A picked file's result arrives in
 * chooseFile, which copies its content into the folder and then refreshes the list. onResume also
 * refreshes the list, so a file downloaded by UserAssetUrlActivity appears on return.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast
import com.belvetec.ang.util.Utils
import java.io.File

// The user's own asset files: add one from a file picker or from a URL
class UserAssetActivity : BaseActivity() {
    private val extDir by lazy { File(Utils.userAssetPath(this)) }
    private val permissionHandler = FileChooserPermissionHandler(this)
    /**
     * Registered while the activity is constructed, because registerForActivityResult must be
     * called before the activity is started.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionHandler(it) }

    // Copies the picked file into the asset folder
    val chooseFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val uri = it.data?.data
        // A cancelled pick, or a result without a data uri, changes nothing.
        if (it.resultCode == RESULT_OK && uri != null) {
            try {
                copyFile(uri)
                showAssets()
            } catch (e: Exception) {
                // Any failure in the name query or the copy shows this toast instead of crashing,
                // including a null input stream that the !! in copyFile turns into an exception.
                toast(R.string.toast_asset_copy_failed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_asset)
        title = getString(R.string.title_user_asset_setting)
        findViewById<View>(R.id.btn_add_file)!!.setOnClickListener {
            // From API 33 the storage read permission is split by media type, so READ_MEDIA_IMAGES
            // is requested there instead.
            requestPermission.launch(
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        findViewById<View>(R.id.btn_add_url)!!.setOnClickListener {
            startActivity(Intent(this, UserAssetUrlActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        showAssets()
    }

    private fun showAssets() {
        // list() returns null when the folder cannot be read, which leaves the text empty;
        // otherwise the names are sorted alphabetically, one per line.
        findViewById<TextView>(R.id.tv_assets)!!.text = extDir.list()?.sorted()?.joinToString("\n")
    }

    private fun copyFile(uri: Uri) {
        // Asks the provider for a display name, which is null when the cursor has no row.
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
        // The name falls back from the display name to the uri's last path segment, then to
        // "asset"; an existing file with that name is overwritten.
        val target = File(extDir, name ?: uri.lastPathSegment ?: "asset")
        contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}
