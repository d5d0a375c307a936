/*
 * Runs one of many small tasks against a single target object, chosen by an integer type, so one
 * Runnable class can be posted for unrelated components: camera sessions, WorkManager workers,
 * lifecycle dispatch, fragments, streams and frame processing. The constructor only stores the
 * pair. run() casts the target to the class its case expects, so a type paired with the wrong
 * target class fails with a ClassCastException when the task runs. Type 0 bypasses the switch and
 * invalidates a ComponentActivity's options menu. Any type without its own case falls to the
 * BackgroundLoader branch. Two helpers change a target's shared fields while holding that target's
 * lock.
 */
package androidx.activity;

import androidx.fragment.app.TransitionViewVisibility;
import androidx.lifecycle.AppLifecycleOwner;
import androidx.work.CoroutineWorker;
import app.workers.ConstraintTrackingWorker;
import androidx.work.multiprocess.RemoteCoroutineWorker;

import app.bridge.DispatchHolder;
import app.camera.EventDispatcher;
import app.camera.SpecDao;
import app.camera.SpecRecord;
import app.camera.Strings;
import app.camera.TrackerSet;
import app.collections.CollectionUtils;
import app.compat.CompatCallbackHolder;
import app.compat.CompatInvoker;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import com.google.common.util.concurrent.ListenableFuture;
import app.constraints.ConstraintsTracker;
import app.coroutines.JobUtils;
import app.futures.CancelledMarker;
import app.futures.ResultFuture;
import app.images.BackgroundLoader;
import app.io.IoUtils;
import app.misc.AvailabilityCallback;
import app.misc.CameraAvailability;
import cameraimpl.CameraImpl;
import app.misc.CameraStateCallback;
import app.misc.CaptureSession;
import app.misc.CaptureTask;
import app.misc.SessionController;
import app.runnables.DispatchRunnable;
import app.session.SessionCallback;
import processing.SurfaceProcessor;
import app.tasks2.KeyedEvent;
import app.tasks2.KeyedEventMap;
import app.tasks2.QueuedTask;
import app.threads.ThreadChecks;
import app.util.FrameProcessor;
import camera.ImageFrame;
import camera.PrefsUtil;
import app.work.WorkProcessor;
import app.workers.WorkerTags;
import app.workmanager.ManagerImpl;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class MultiTaskRunnable implements Runnable
{
    // Selects which task run() performs on the target.
    public final int type;
    /**
     * Its runtime class depends on type, for example an InputStream for 28 or a FrameProcessor for
     * 11.
     */
    public final Object target;
    
    public MultiTaskRunnable(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
    
    /**
     * Used by type 11. Under the processor's lock it clears pendingTask, so a later frame can
     * schedule a new task. It then takes pendingFrame, nulling the field before calling process so
     * the same frame is never handled twice. Processing happens while the lock is still held.
     */
    private void drainPending() {
        final FrameProcessor processor = (FrameProcessor)this.target;
        synchronized (processor.lock) {
            processor.pendingTask = null;
            final ImageFrame frame = processor.pendingFrame;
            if (frame != null) {
                processor.pendingFrame = null;
                processor.process(frame);
            }
        }
    }
    
    /**
     * Used by type 24. Clearing running and signalling inside the same lock means any thread woken
     * by the notifier sees running as false.
     */
    private void resetState() {
        final WorkProcessor processor = (WorkProcessor)this.target;
        synchronized (processor.lock) {
            processor.running = false;
            processor.notifier.signal();
        }
    }
    
    @Override
    public void run() {
        // Every case reaches the return after the switch. Only type 0 reaches the final
        // invalidateOptionsMenu call.
        if (this.type != 0) {
            switch (this.type) {
                case 28: {
                    final InputStream is = (InputStream)this.target;
                    IoUtils.closeQuietly(is);
                    break;
                }
                case 27: {
                    final RemoteCoroutineWorker worker = (RemoteCoroutineWorker)this.target;
                    // Only when worker.f.value is a CancelledMarker is JobUtils.cancel applied to
                    // worker.e. Otherwise this case does nothing.
                    if (worker.f.value instanceof CancelledMarker) {
                        JobUtils.cancel(worker.e);
                        break;
                    }
                    break;
                }
                case 26: {
                    final ConstraintTrackingWorker worker = (ConstraintTrackingWorker)this.target;
                    // If worker.future already holds a CancelledMarker, no delegate is created or
                    // started.
                    if (worker.future.value instanceof CancelledMarker) {
                        break;
                    }
                    // A null and an empty class name take the same path: an error log and a
                    // Failure with empty data.
                    final String className = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    final androidx.work.Logger logger = androidx.work.Logger.get();
                    ResultFuture future;
                    androidx.work.ListenableWorker.Result.Failure failure;
                    // On every path that reaches the end of this case, future and failure are both
                    // assigned and then set once together. Paths that set their own result leave
                    // early with break or return.
                    if (className == null || className.length() == 0) {
                        logger.error(WorkerTags.TAG, "No worker to delegate to.");
                        future = worker.future;
                        failure = new androidx.work.ListenableWorker.Result.Failure(androidx.work.Data.EMPTY);
                    }
                    else {
                        // The delegate is stored on the worker before the null check, so worker.delegate
                        // is null when creation fails.
                        worker.delegate = worker.getWorkerFactory().createWorkerWithDefaultFallback(worker.getApplicationContext(), className, worker.workerParameters);
                        final androidx.work.ListenableWorker delegate = worker.delegate;
                        if (delegate == null) {
                            logger.debug(WorkerTags.TAG, "No worker to delegate to.");
                            future = worker.future;
                            failure = new androidx.work.ListenableWorker.Result.Failure(androidx.work.Data.EMPTY);
                        }
                        else {
                            // The work spec is looked up by this worker's id. If no spec exists,
                            // the result is a Failure without starting the delegate.
                            final ManagerImpl manager = ManagerImpl.getInstance(worker.getApplicationContext());
                            final SpecDao specDao = manager.database.specDao();
                            final String id = worker.getId().toString();
                            final SpecRecord spec = specDao.getSpec(id);
                            if (spec == null) {
                                future = worker.future;
                                failure = new androidx.work.ListenableWorker.Result.Failure(androidx.work.Data.EMPTY);
                            }
                            else {
                                final TrackerSet trackers = manager.trackers;
                                final ConstraintsTracker tracker = new ConstraintsTracker(trackers, worker);
                                // The tracker is given a one-element list holding only this
                                // worker's spec, so allConstraintsMet is answered for that spec's
                                // id.
                                tracker.replace((Iterable)CollectionUtils.listOf(spec));
                                final String id2 = worker.getId().toString();
                                // Unmet constraints set a retry result and break before the delegate
                                // starts, skipping the failure result at the end.
                                if (!tracker.allConstraintsMet(id2)) {
                                    logger.debug(WorkerTags.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                                    final ResultFuture retryFuture = worker.future;
                                    retryFuture.set(new androidx.work.ListenableWorker.Result.Retry());
                                    break;
                                }
                                logger.debug(WorkerTags.TAG, "Constraints met for delegate " + className);
                                try {
                                    final ListenableFuture startWork = worker.delegate.startWork();
                                    // A DispatchRunnable of type 11, holding the worker and the
                                    // delegate's future, runs on the worker's background executor
                                    // once startWork completes. The break leaves worker.future
                                    // unset on this path.
                                    startWork.addListener(new DispatchRunnable(11, worker, startWork), worker.getBackgroundExecutor());
                                    break;
                                }
                                catch (Throwable t) {
                                    final String tag = WorkerTags.TAG;
                                    // The message names the delegate class, and the throwable is
                                    // passed to the log along with it.
                                    final String message = Strings.concat("Delegated worker ", className, " threw exception in startWork.");
                                    logger.debug(tag, message, t);
                                    // Under worker.lock, worker.areConstraintsUnmet chooses between the retry result
                                    // and failure. The return skips the shared failure result at
                                    // the end.
                                    synchronized (worker.lock) {
                                        if (worker.areConstraintsUnmet) {
                                            logger.debug(tag, "Constraints were unmet, Retrying.");
                                            final ResultFuture retryFuture = worker.future;
                                            retryFuture.set(new androidx.work.ListenableWorker.Result.Retry());
                                        }
                                        else {
                                            final ResultFuture failedFuture = worker.future;
                                            failedFuture.set(new androidx.work.ListenableWorker.Result.Failure(androidx.work.Data.EMPTY));
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    future.set(failure);
                    break;
                }
                case 25: {
                    CoroutineWorker.a((CoroutineWorker)this.target);
                    break;
                }
                case 24: {
                    this.resetState();
                    break;
                }
                case 23: {
                    final AppLifecycleOwner owner = (AppLifecycleOwner)this.target;
                    // ON_PAUSE is dispatched before ON_STOP. ON_STOP needs no started activity and a
                    // pause sent, which the first branch may have just set.
                    if (owner.resumedCounter == 0) {
                        owner.pauseSent = true;
                        owner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                    }
                    if (owner.startedCounter == 0 && owner.pauseSent) {
                        owner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                        break;
                    }
                    break;
                }
                case 22: {
                    androidx.fragment.app.CommitScheduler.execPendingTransactions((androidx.fragment.app.CommitScheduler)this.target);
                    break;
                }
                case 21: {
                    final ArrayList list = (ArrayList)this.target;
                    // Every view in the target list is made INVISIBLE through
                    // TransitionViewVisibility.
                    TransitionViewVisibility.setViewVisibility(android.view.View.INVISIBLE, list);
                    break;
                }
                case 19: {
                    final EventDispatcher dispatcher = (EventDispatcher)this.target;
                    // A null map means nothing is released. Because checkMainThread runs inside
                    // the loop, an empty map skips the thread check entirely. Each event is
                    // released first and then marked released.
                    final AbstractMap events = (KeyedEventMap)dispatcher.events;
                    if (events != null) {
                        final Iterator iterator = events.values().iterator();
                        while (iterator.hasNext()) {
                            final KeyedEvent keyedEvent = (KeyedEvent)iterator.next();
                            ThreadChecks.checkMainThread();
                            keyedEvent.release();
                            keyedEvent.released = true;
                        }
                        break;
                    }
                    break;
                }
                case 18: {
                    ((QueuedTask)this.target).process();
                    break;
                }
                case 17: {
                    final Completer completableCompleter = (Completer)this.target;
                    // Fails the completer's future with a fixed exception, so anything waiting on
                    // the snapshot gets an error instead of a result.
                    completableCompleter.setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                    break;
                }
                case 16: {
                    final SurfaceProcessor conditionalRunner = (SurfaceProcessor)this.target;
                    // ready is set before runIfReady so that call sees the flag already true.
                    conditionalRunner.ready = true;
                    conditionalRunner.runIfReady();
                    break;
                }
                case 15: {
                    ((ImageFrame)this.target).close();
                    break;
                }
                case 14: {
                    ((ListenableFuture)this.target).cancel(true);
                    break;
                }
                case 13: {
                    final DispatchHolder dispatchHolder = (DispatchHolder)this.target;
                    // The camera reopens only when its state equals 4. In any other state this
                    // task does nothing.
                    if (((CameraImpl)dispatchHolder.target).state == 4) {
                        ((CameraImpl)dispatchHolder.target).reopen();
                        break;
                    }
                    break;
                }
                case 12: {
                    final CameraStateCallback callback = (CameraStateCallback)this.target;
                    // tryOpen(false) runs only when the camera's state equals 2. Other states are
                    // ignored.
                    if (callback.camera.state == 2) {
                        callback.camera.tryOpen(false);
                        break;
                    }
                    break;
                }
                case 11: {
                    this.drainPending();
                    break;
                }
                case 10: {
                    final CompatCallbackHolder holder = (CompatCallbackHolder)this.target;
                    CompatInvoker.invoke(holder.value);
                    break;
                }
                case 9: {
                    SessionController.release((SessionController)this.target);
                    break;
                }
                case 8: {
                    final CaptureSession session = (CaptureSession)this.target;
                    // The session is passed as the argument to its own onSessionClosed.
                    session.onSessionClosed(session);
                    break;
                }
                case 7: {
                    final LinkedHashSet sessions = (LinkedHashSet)this.target;
                    // The LinkedHashSet keeps insertion order, so sessions are told they finished
                    // in the order they were added.
                    final Iterator iterator2 = sessions.iterator();
                    while (iterator2.hasNext()) {
                        final CaptureSession session = (CaptureSession)iterator2.next();
                        session.onSessionFinished(session);
                    }
                    break;
                }
                case 6: {
                    ((CaptureTask)this.target).perform();
                    break;
                }
                case 5: {
                    final AvailabilityCallback callback = (AvailabilityCallback)this.target;
                    // A cancelled callback does nothing. Otherwise checkState is given the
                    // condition state == 7 before the camera is opened. forceOpen(true) runs when
                    // shouldForceOpen returns true, and tryOpen(true) runs when it does not.
                    if (!callback.cancelled) {
                        PrefsUtil.checkState(null, ((CameraAvailability)callback.owner).camera.state == 7);
                        final boolean shouldForce = ((CameraAvailability)callback.owner).shouldForceOpen();
                        final CameraImpl camera = ((CameraAvailability)callback.owner).camera;
                        if (shouldForce) {
                            camera.forceOpen(true);
                            break;
                        }
                        camera.tryOpen(true);
                        break;
                    }
                    break;
                }
                case 4: {
                    ((SessionCallback)this.target).dispatch();
                    break;
                }
                case 2: {
                    // Type 2 hands the target counter to FullyDrawnReportCounter.reportIfDone.
                    FullyDrawnReportCounter.reportIfDone((FullyDrawnReportCounter)this.target);
                    break;
                }
                case 1: {
                    final NextFrameReportExecutor pending = (NextFrameReportExecutor)this.target;
                    // pending.b runs at most once per set value. It is cleared after running, so a
                    // repeated run of this task finds null and does nothing.
                    final Runnable action = pending.b;
                    if (action != null) {
                        action.run();
                        pending.b = null;
                        return;
                    }
                    break;
                }
                default: {
                    // Reached by every type with no case of its own, such as 3, 20 or any value
                    // above 28, so the target must then be a BackgroundLoader.
                    final BackgroundLoader loader = (BackgroundLoader)this.target;
                    loader.runPending();
                    break;
                }
            }
            // Prevents the switch cases from falling through to the type-0 options-menu call
            // below.
            return;
        }
        ((ComponentActivity)this.target).invalidateOptionsMenu();
    }
}
