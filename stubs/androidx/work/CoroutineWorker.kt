// Stand-in for work-runtime-ktx's CoroutineWorker (not served): runs doWork in a coroutine; cancelling the result cancels the job.
package androidx.work

import android.content.Context
import androidx.activity.MultiTaskRunnable
import app.futures.ResultFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    @JvmField
    val e = Job()

    @JvmField
    val f = ResultFuture<Result>()

    init {
        f.addListener(MultiTaskRunnable(this, 25), backgroundExecutor)
    }

    abstract suspend fun doWork(): Result

    /**
     * Stopping leaves the job running; the library's onStopped cancels the future.
     */
    override fun startWork(): ListenableFuture<Result> = launchInto(e, f) { doWork() }

    companion object {
        @JvmStatic
        fun a(worker: CoroutineWorker) {
            if (worker.f.isCancelled) worker.e.cancel(null)
        }
    }
}

/** Runs [work] in a coroutine of [job] and completes [future] with its result or its error. */
fun <R> launchInto(job: Job, future: ResultFuture<R>, work: suspend () -> R): ListenableFuture<R> {
    CoroutineScope(Dispatchers.Default + job).launch {
        try {
            future.set(work())
        } catch (t: Throwable) {
            future.setException(t)
        }
    }
    return future
}
