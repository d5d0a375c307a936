/*
 * Handles the result of the storage permission request. When it is granted, it opens the system
 * chooser for any openable file through the activity's chooseFile launcher. A toast appears only
 * when permission is denied or no app can handle the chooser.
 */
package com.belvetec.ang.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast

class FileChooserPermissionHandler(
    private val activity: UserAssetActivity,
) : (Any?) -> Unit {

    /**
     * isGranted must be a non-null Boolean; null throws on the cast.
     */
    override fun invoke(isGranted: Any?) {
        val messageId = if (isGranted as Boolean) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            try {
                activity.chooseFile.launch(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.title_file_chooser)
                    )
                )
                // A successful launch returns early, so no toast is shown.
                return
            } catch (e: ActivityNotFoundException) {
                // No activity can handle the intent, so the user is asked to install a file
                // manager.
                R.string.toast_require_file_manager
            }
        } else {
            R.string.toast_permission_denied
        }
        activity.toast(messageId)
    }
}
