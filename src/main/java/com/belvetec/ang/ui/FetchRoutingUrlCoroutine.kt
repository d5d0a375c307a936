/*
 * Fetches routing text from the URL held in urlRef, then hands it to LoadRoutingContentCoroutine
 * on the main dispatcher to fill the fragment's editor.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.util.Utils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FetchRoutingUrlCoroutine(
    private val urlRef: Ref.ObjectRef<Any?>,
    private val fragment: RoutingSettingsFragment,
    private val routingRef: Ref.ObjectRef<Any?>,
) {

    suspend fun invokeSuspend(scope: CoroutineScope) {
        // urlRef.element must be a String, otherwise the cast throws.
        val urlContext = Utils.getUrlContext(urlRef.element as String, 5000)

        scope.launch(Dispatchers.Main) {
            // The launch returns at once, so invokeSuspend does not wait for the content to be
            // loaded or saved.
            LoadRoutingContentCoroutine(urlContext, fragment, routingRef)
        }
    }
}
