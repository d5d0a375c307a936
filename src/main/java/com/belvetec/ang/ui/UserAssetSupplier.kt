/*
 * Type 0 supplies the intent's "assetId" extra, or an empty string when it is missing. Every other
 * type supplies a File for the user asset directory path.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.util.Utils
import java.io.File

class UserAssetSupplier(
    private val activity: UserAssetUrlActivity,
    private val type: Int,
) : () -> Any {

    override fun invoke(): Any = when (type) {
        0 -> activity.intent.getStringExtra("assetId").orEmpty()
        else -> File(Utils.userAssetPath(activity))
    }
}
