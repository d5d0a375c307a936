/*
 * Puts routing content into the fragment's editor and saves it. The content is either the
 * downloaded text or a bundled asset.
 */
package com.belvetec.ang.ui

import android.text.TextUtils
import com.belvetec.ang.extension.v2RayApplication
import com.belvetec.ang.util.Utils
import kotlin.jvm.internal.Ref

suspend fun LoadRoutingContentCoroutine(url: String, fragment: RoutingSettingsFragment, urlRef: Ref.ObjectRef<Any?>) {
    // Falls back to the bundled routing file when nothing was downloaded
    val content = if (TextUtils.isEmpty(url)) {
        // The asset name is "custom_routing_" followed by urlRef.element, for example
        // "custom_routing_white" for element "white". The !! throws when the fragment has no
        // activity.
        Utils.readTextFromAssets(fragment.activity?.v2RayApplication!!, "custom_routing_" + urlRef.element)
    } else {
        url
    }
    fragment.binding.etRoutingContent.setText(Utils.getEditable(content))
    fragment.saveRouting()
}
