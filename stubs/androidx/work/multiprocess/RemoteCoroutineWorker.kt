// Stand-in for work-multiprocess's RemoteCoroutineWorker (not served): doRemoteWork in a coroutine; cancelling the result cancels the job.
package androidx.work.multiprocess

import android.content.Context
import androidx.activity.MultiTaskRunnable
import androidx.work.WorkerParameters
import app.futures.ResultFuture
import com.google.common.util.concurrent.ListenableFuture
import androidx.work.launchInto
import kotlinx.coroutines.Job

/**
 * Stopping leaves the job running, unlike the library's onStopped, which cancels the future.
 */
abstract class RemoteCoroutineWorker(context: Context, params: WorkerParameters) : RemoteListenableWorker(context, params) {
    @JvmField
    val e = Job()

    @JvmField
    val f = ResultFuture<Result>()

    init {
        f.addListener(MultiTaskRunnable(this, 27), backgroundExecutor)
    }

    abstract suspend fun doRemoteWork(): Result

    // Runs in the remote process's service for this worker.
    fun startRemoteWork(): ListenableFuture<Result> = launchInto(e, f) { doRemoteWork() }
}
