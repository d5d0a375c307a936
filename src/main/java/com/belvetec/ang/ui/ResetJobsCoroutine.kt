package com.belvetec.ang.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import nb.ResetUiRunnable

/**
 * Runs once after a short delay, resets the UI, then cancels its own scope and clears the
 * activity's job reference.
 */
internal class ResetJobsCoroutine(
    private val activity: MainActivity,
) {

    suspend fun invokeSuspend(scope: CoroutineScope) {
        repeat(1) {
            delay(5L)

            activity.runOnUiThread(ResetUiRunnable(activity, 5))

            // Cancels the whole scope; throws when the scope has no job
            scope.cancel()
            // Runs only if cancel did not throw, since nothing here suspends after it.
            activity.job = null
        }
    }
}
