/*
 * Shared helpers: editable text, reading a bundled asset as text, fetching a URL body with a
 * timeout, locating and creating the user asset folder, calling
 * V2RayServiceManager.stopV2rayPoint, and opening a URI in another app.
 */
package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.util.Log
import com.belvetec.ang.service.V2RayServiceManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object Utils {
    fun getEditable(text: String): Editable = Editable.Factory.getInstance().newEditable(text)

    /**
     * Reads the whole asset into memory, and use closes the reader; a missing asset throws.
     */
    fun readTextFromAssets(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    /** The body of a GET to url, or "" when it cannot be fetched within timeout ms. */
    fun getUrlContext(url: String, timeout: Int): String {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = timeout
            conn.readTimeout = timeout
            // Caches are off, so each call fetches the resource fresh.
            conn.useCaches = false
            conn.inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            Log.d("Utils", "getUrlContext: $e")
            ""
        } finally {
            // conn is still null when URL parsing failed before the connection was assigned.
            conn?.disconnect()
        }
    }

    /** The folder for the user's own asset files (e.g. geo files), created if missing. */
    fun userAssetPath(context: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable, so the folder
        // then falls back to internal filesDir.
        val dir = context.getExternalFilesDir("assets") ?: File(context.filesDir, "assets")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun stopVService(context: Context) {
        V2RayServiceManager.stopV2rayPoint()
    }

    fun openUri(context: Context, uriString: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity from a non-activity context;
        // ActivityNotFoundException is thrown when no app handles the URI.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
