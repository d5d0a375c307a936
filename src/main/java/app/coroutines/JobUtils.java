/*
 * Cancels a coroutine job with no specific cancellation cause.
 */
package app.coroutines;

import kotlinx.coroutines.Job;

public final class JobUtils {
    public static void cancel(Job job) {
        job.cancel(null);
    }
}
