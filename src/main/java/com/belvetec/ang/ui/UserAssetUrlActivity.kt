/*
 * Downloads a URL into the user asset folder under a given name, then reports the outcome and
 * closes on success. The name field is prefilled with assetId, and both the name and the folder
 * come from UserAssetSupplier called with index 0 and 1. The download runs on
 * AppSingletons.executorScope, and the toast and finish switch back to the main thread. Data is
 * written to a ".tmp" sibling file that is then renamed onto the target.
 */
package com.belvetec.ang.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast
import com.belvetec.ang.service.AppSingletons
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Downloads an asset from a URL into the asset folder; with an assetId it replaces that asset
class UserAssetUrlActivity : BaseActivity() {
    /**
     * Each lazy builds a UserAssetSupplier and casts its result, so a result of another type
     * throws ClassCastException on first use.
     */
    private val assetId by lazy { UserAssetSupplier(this, 0)() as String }
    private val extDir by lazy { UserAssetSupplier(this, 1)() as File }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_asset_url)
        title = getString(R.string.title_user_asset_url)
        val etName = findViewById<EditText>(R.id.et_asset_name)!!
        val etUrl = findViewById<EditText>(R.id.et_asset_url)!!
        etName.setText(assetId)
        findViewById<View>(R.id.btn_download)!!.setOnClickListener {
            val url = etUrl.text.toString().trim()
            val name = etName.text.toString().trim().ifEmpty { Uri.parse(url).lastPathSegment.orEmpty() }
            // Only the "http" prefix is checked, so both http and https URLs pass, and a non-empty
            // name is required.
            if (!url.startsWith("http") || name.isEmpty()) {
                toast(R.string.toast_invalid_url)
                return@setOnClickListener
            }
            // Network access is not allowed on the main thread, so the download runs on this scope
            // and only the UI work returns to Dispatchers.Main.
            AppSingletons.executorScope.launch {
                val ok = download(url, File(extDir, name))
                withContext(Dispatchers.Main) {
                    toast(if (ok) R.string.toast_success else R.string.toast_download_failed)
                    // On failure the activity stays open so the user can edit the fields and
                    // retry.
                    if (ok) finish()
                }
            }
        }
    }

    // Writes to a temporary file first so a failed download leaves an existing asset intact
    private fun download(url: String, target: File): Boolean {
        // The temp file sits in the same folder as the target, so the later rename stays within
        // one directory.
        val tmp = File(target.path + ".tmp")
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            try {
                // getInputStream throws for an HTTP error status, which sends control to the catch
                // branch.
                conn.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
            } finally {
                conn.disconnect()
            }
            // The method's result is whether the rename succeeded.
            tmp.renameTo(target)
        } catch (e: Exception) {
            // Removes any partly written temp file after any exception.
            tmp.delete()
            false
        }
    }
}
