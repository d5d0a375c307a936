/*
 * Serves one of three roles chosen by the constructor, and its untyped fields are reinterpreted
 * for each role. Built from SharedPreferences and an Executor, it is a string queue loaded from a
 * separator-joined preference and guarded by locking the deque; each successful add or remove
 * while not paused schedules a QueueDrainTask. Built from a CaptureSessionHolder, setPaused(false)
 * resets exposure compensation state and cancels its pending work. Built from LiveData,
 * setPreviewStreamState publishes stream state changes. Each role's methods cast fields to that
 * role's types, so they only work on instances of that role.
 */
package app.misc;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Set;
import java.util.concurrent.Executor;

import logging.AppLogger;
import messaging.QueueDrainTask;

public final class StateQueue
{
    public final Object preferences;
    public Object queue, separator, executor;
    public final Object queueKey;
    public boolean paused = false;

    /**
     * Queue role: the preference key is fixed and stored items are joined by a comma.
     */
    public StateQueue(SharedPreferences queue, Executor executor) {
        this.queue = new ArrayDeque();
        this.paused = false;
        this.preferences = queue;
        this.queueKey = "topic_operation_queue";
        this.separator = ",";
        this.executor = executor;
    }

    public static void reportNull(final int index) {
        final boolean returnValue = index == 4 || index == 5 || index == 6 || index == 7;
        final String message = returnValue
                ? "@NotNull method %s.%s must not return null"
                : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        // The return-value message has two format slots; the parameter message has three, and its
        // third gets "<init>" below.
        final Object[] o = new Object[returnValue ? 2 : 3];
        switch (index) {
            case 1: {
                o[0] = "valueParameters";
                break;
            }
            case 2: {
                o[0] = "typeParameters";
                break;
            }
            case 3: {
                o[0] = "signatureErrors";
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                o[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator$PropagatedSignature";
                break;
            }
            default: {
                o[0] = "returnType";
                break;
            }
        }
        switch (index) {
            case 4: {
                o[1] = "getReturnType";
                break;
            }
            case 5: {
                o[1] = "getValueParameters";
                break;
            }
            case 6: {
                o[1] = "getTypeParameters";
                break;
            }
            case 7: {
                o[1] = "getErrors";
                break;
            }
            default: {
                o[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator$PropagatedSignature";
                break;
            }
        }
        if (!returnValue) {
            o[2] = "<init>";
        }
        final String format = String.format(message, o);
        if (returnValue) {
            throw new IllegalStateException(format);
        }
        throw new IllegalArgumentException(format);
    }

    /**
     * Replaces any queue contents with the persisted items while holding the deque lock
     * throughout. The stored value is split only if it contains the separator, and empty pieces
     * are dropped. For example, "a,b," splits with limit -1 into a, b and an empty string, giving
     * queue [a, b], while a stored "a" loads nothing.
     */
    public static StateQueue createFromPreferences(final SharedPreferences sharedPreferences, final Executor executor) {
        final StateQueue stateQueue = new StateQueue(sharedPreferences, executor);
        synchronized (stateQueue.queue) {
            ((ArrayDeque) stateQueue.queue).clear();
            final String string = ((SharedPreferences) stateQueue.preferences).getString((String) stateQueue.queueKey, "");
            if (!TextUtils.isEmpty((CharSequence)string) && string.contains((String) stateQueue.separator)) {
                final String[] split = string.split((String) stateQueue.separator, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (final String s : split) {
                    if (!TextUtils.isEmpty((CharSequence)s)) {
                        ((ArrayDeque) stateQueue.queue).add(s);
                    }
                }
            }
            return stateQueue;
        }
    }

    public final boolean enqueue(final String s) {
        // Items must be non-empty and free of the separator so that the separator-based split on
        // loading recovers each one as a single piece. Rejected items return false without
        // touching the queue.
        if (!TextUtils.isEmpty((CharSequence)s) && !s.contains((String) this.separator)) {
            synchronized (this.queue) {
                final boolean add = ((ArrayDeque) queue).add(s);
                // Each successful add while not paused schedules one drain task, and the task is
                // submitted while the deque lock is still held.
                if (add && !this.paused) {
                    ((Executor) this.executor).execute(new QueueDrainTask(this, 0));
                }
                return add;
            }
        }
        return false;
    }

    public final String peek() {
        synchronized (this.queue) {
            return (String)((ArrayDeque) queue).peek();
        }
    }

    /**
     * Removes the first equal element. A successful removal while not paused schedules another
     * drain task, so the queue keeps draining item by item.
     */
    public final boolean remove(final String s) {
        synchronized (this.queue) {
            final boolean b = ((ArrayDeque) queue).remove(s);
            if (b && !this.paused) {
                ((Executor) this.executor).execute(new QueueDrainTask(this, 0));
            }
            return b;
        }
    }

    /**
     * Passing the current value does nothing, and only the change to not paused does any work.
     * That work needs the CaptureSessionHolder role, where queueKey is an
     * ExposureCompensationState, separator an optional completer and queue an optional result
     * listener.
     */
    public final void setPaused(final boolean paused) {
        if (paused == this.paused) {
            return;
        }
        this.paused = paused;
        if (!paused) {
            final ExposureCompensationState exposureCompensationState = (ExposureCompensationState) this.queueKey;
            synchronized (exposureCompensationState.lock) {
                // The index is reset under the state's own lock.
                exposureCompensationState.index = 0;
            }
            final androidx.concurrent.futures.CallbackToFutureAdapter.Completer completableCompleter = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.separator;
            if (completableCompleter != null) {
                // The pending future fails with CancelledException, and the field is cleared so
                // the future is not failed twice.
                completableCompleter.setException(new core.CancelledException("Cancelled by another setExposureCompensationIndex()"));
                this.separator = null;
            }
            final CaptureResultListener captureResultListener = (CaptureResultListener) this.queue;
            // Detaches the listener from the session's result dispatcher so it stops receiving
            // capture results, then clears the field.
            if (captureResultListener != null) {
                ((Set) ((CaptureSessionHolder) this.preferences).resultDispatcher.listeners).remove(captureResultListener);
                this.queue = null;
            }
        }
    }

    /**
     * The compare and store happen under this object's lock, so two callers with the same new
     * state post it only once. The log and the LiveData post run outside the lock, and postValue
     * delivers on the main thread. executor must be non-null here, since equals is called on it.
     */
    public final void setPreviewStreamState(final preview.PreviewStreamState previewStreamState) {
        synchronized (this) {
            if (((preview.PreviewStreamState) this.executor).equals(previewStreamState)) {
                return;
            }
            this.executor = previewStreamState;
        }
        AppLogger.debug("StreamStateObserver", "Update Preview stream state to " + previewStreamState);
        ((androidx.lifecycle.MutableLiveData) queueKey).postValue(previewStreamState);
    }

    /**
     * Stream-state role: the current state starts as the LiveData's value, read under this
     * object's lock like later updates.
     */
    public StateQueue(final cameracore.CaptureStateSource preferences, final androidx.lifecycle.MutableLiveData queueKey, final preview.StreamStateListener separator) {
        this.paused = false;
        this.preferences = preferences;
        this.queueKey = queueKey;
        this.separator = separator;
        synchronized (this) {
            this.executor = (preview.PreviewStreamState) queueKey.getValue();
        }
    }

    /**
     * Exposure-compensation role: queue and separator start null, so setPaused has nothing to
     * cancel or detach until they are set.
     */
    public StateQueue(final CaptureSessionHolder preferences, final characteristics.CaptureRequestSource captureRequestSource, final Executor executor) {
        this.paused = false;
        this.preferences = preferences;
        this.queueKey = new ExposureCompensationState(captureRequestSource);
        this.executor = executor;
    }
}
