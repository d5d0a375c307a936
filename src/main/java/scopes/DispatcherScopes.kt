package scopes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Each call makes a new scope with its own Job, so cancelling one scope leaves the others running.
 */
object DispatcherScopes {
    // A scope whose coroutines run on the given dispatcher
    @JvmStatic
    fun from(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(dispatcher)
}
