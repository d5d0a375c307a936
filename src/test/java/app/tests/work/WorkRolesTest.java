/*
 * Exercises worker classes under Robolectric: ConstraintTrackingWorker handing work to a named
 * delegate, a RemoteListenableWorker's start and result path over binder parcels, remote
 * enqueueing of a work request, and the app lifecycle owner's pause and stop dispatch. The params
 * helpers build WorkerParameters whose executor runs tasks at once on the calling thread, while
 * enqueue and run push a ConstraintTrackingWorker request through WorkManager and read its
 * WorkInfo back. The remote tests replace the other side with a Binder, a ContextWrapper or a
 * WorkManagerBinder that only records what reaches it, and then compare those records.
 */
package app.tests.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import androidx.activity.MultiTaskRunnable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.AppLifecycleOwner;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import androidx.work.WorkerParameters;
import androidx.work.multiprocess.RemoteListenableWorker;
import androidx.work.multiprocess.parcelable.ParcelableResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import app.bridge.DispatchHolder;
import app.holder.TaggedHolder;
import app.misc.TaskCallback;
import app.workers.ConstraintTrackingWorker;
import parcel.ParcelConverters;
import remote.ListenableWorkerProxy;
import remote.RemoteCallback;
import remote.WorkManagerBinder;
import workclient.SessionConnection;

@RunWith(RobolectricTestRunner.class)
public class WorkRolesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Delegate target: copies the input string "in" to the output key "echo", so a run that
     * succeeds through the delegate carries "hi" out.
     */
    public static class Echo extends Worker {
        public Echo(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success(new Data.Builder().putString("echo", getInputData().getString("in")).build());
        }
    }

    /**
     * No tags and attempt count 0; Runnable::run as executor makes background work run inline on
     * the calling thread.
     */
    private WorkerParameters params(UUID id, Data input) {
        return new WorkerParameters(id, input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
    }

    /**
     * A fresh random id matches no stored request, which the failure check in the first test
     * relies on.
     */
    private WorkerParameters params(Data input) {
        return params(UUID.randomUUID(), input);
    }

    /**
     * The input carries "in" = "hi", plus the delegate class name only when one is given; waiting
     * on getResult makes sure the request is stored before its id is used.
     */
    private OneTimeWorkRequest enqueue(String className, Constraints constraints) throws Exception {
        Data.Builder input = new Data.Builder().putString("in", "hi");
        if (className != null) input.putString(ConstraintTrackingWorker.ARGUMENT_CLASS_NAME, className);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ConstraintTrackingWorker.class)
                .setInputData(input.build()).setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        return request;
    }

    /**
     * Enqueues with no constraints, runs the main looper so queued work proceeds, then reads the
     * resulting WorkInfo.
     */
    private WorkInfo run(String className) throws Exception {
        UUID id = enqueue(className, Constraints.NONE).getId();
        ShadowLooper.idleMainLooper();
        return WorkManager.getInstance(context).getWorkInfoById(id).get();
    }

    @Test
    public void delegatedWorkerRunsOnlyWithNameSpecAndMetConstraints() throws Exception {
        // Both executors run tasks inline, and setting this WorkManagerImpl as delegate makes
        // WorkManager.getInstance return it, so enqueued work completes on the test thread before
        // run reads the state.
        Configuration sync = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, sync, new WorkManagerTaskExecutor(Runnable::run), true));
        // With no class name, or one that names no class, the tracker fails the request instead of
        // running anything.
        assertEquals(WorkInfo.State.FAILED, run(null).getState());
        assertEquals(WorkInfo.State.FAILED, run("no.such.Worker").getState());
        // Echo's output comes back as the request's own output data.
        WorkInfo done = run(Echo.class.getName());
        assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
        assertEquals("hi", done.getOutputData().getString("echo"));
        Data input = new Data.Builder().putString(ConstraintTrackingWorker.ARGUMENT_CLASS_NAME, Echo.class.getName()).build();
        // This worker's random id was never enqueued, so the tracker finds no stored request and
        // fails.
        assertEquals(Result.failure(), new ConstraintTrackingWorker(context, params(input)).startWork().get());
        UUID waiting = enqueue(Echo.class.getName(), new Constraints.Builder().setRequiresCharging(true).build()).getId();
        // Same input but with the id of a stored request that requires charging; the expected
        // retry shows the tracker treating that constraint as unmet.
        assertEquals(Result.retry(), new ConstraintTrackingWorker(context, params(waiting, input)).startWork().get());
    }

    @Test
    public void remoteStartWritesTokenParametersThenCallback() throws Exception {
        // RemoteListenableWorker is abstract, hence the empty subclass.
        RemoteListenableWorker worker = new RemoteListenableWorker(context, params(Data.EMPTY)) { };
        List<Object> seen = new ArrayList<>();
        // Plays the remote worker service: it checks the interface descriptor, which must be
        // written first or enforceInterface rejects the parcel, then records the transaction code,
        // whether the byte array that follows is non-empty, and the binder after it.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("androidx.work.multiprocess.IListenableWorkerImpl");
                seen.add(code);
                seen.add(data.createByteArray().length > 0);
                seen.add(data.readStrongBinder());
                return true;
            }
        };
        RemoteCallback callback = new RemoteCallback();
        new DispatchHolder(worker, 0).startRemoteWork(new ListenableWorkerProxy(service), callback);
        // Expects transaction code 2 carrying a non-empty payload.
        assertEquals("[2, true]", seen.subList(0, 2).toString());
        // The binder read back is the very callback object passed in, so the callback itself is
        // written after the payload.
        assertSame(callback, seen.get(2));
    }

    @Test
    public void remoteResultIsReadAndTheServiceUnboundOnce() {
        List<ServiceConnection> unbound = new ArrayList<>();
        // Records each unbindService call instead of passing it on, so releases can be counted.
        Context counting = new ContextWrapper(context) {
            @Override
            public void unbindService(ServiceConnection connection) {
                unbound.add(connection);
            }
        };
        RemoteListenableWorker worker = new RemoteListenableWorker(counting, params(Data.EMPTY)) { };
        // Gives the worker's SessionTracker a connection, so the cleanup has something to unbind.
        worker.b.connection = new SessionConnection();
        TaggedHolder cleanup = new TaggedHolder(worker, 0);
        byte[] reply = ParcelConverters.marshall(new ParcelableResult(Result.success()));
        // The marshalled success result is read back as Result.success().
        assertEquals(Result.success(), cleanup.apply(reply));
        // A second reply through the same cleanup must not unbind again, hence one recorded call.
        cleanup.apply(reply);
        assertEquals(1, unbound.size());
    }

    @Test
    public void workRequestIsMarshalledAndEnqueuedByName() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Echo.class).build();
        List<Object> seen = new ArrayList<>();
        // Fake manager: unmarshals the bytes from the start and records the name with the first
        // two strings, which ParcelableWorkRequest writes as the request id and the worker class
        // name.
        WorkManagerBinder manager = new WorkManagerBinder() {
            public void enqueueNamedWork(String name, byte[] bytes, RemoteCallback callback) {
                Parcel p = Parcel.obtain();
                p.unmarshall(bytes, 0, bytes.length);
                p.setDataPosition(0);
                seen.add(name + " " + p.readString() + " " + p.readString());
                p.recycle();
            }

            public android.os.IBinder asBinder() {
                return null;
            }
        };
        // Expected to send the work under the name "sync" together with the marshalled request.
        new TaskCallback(0, request, "sync").enqueueWork(manager, new RemoteCallback());
        assertEquals("sync " + request.getStringId() + " " + Echo.class.getName(), seen.get(0));
    }

    private String pauseDispatch(int started) {
        // Moving the registry to ON_RESUME first gives the owner a resumed state to pause from.
        AppLifecycleOwner owner = new AppLifecycleOwner();
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        List<Lifecycle.Event> events = new ArrayList<>();
        // An observer added to a resumed lifecycle is first brought up through ON_CREATE, ON_START
        // and ON_RESUME; clearing drops those so only the events from run are returned.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> events.add(event));
        events.clear();
        // run reads this count to decide whether to stop as well as pause.
        owner.startedCounter = started;
        new MultiTaskRunnable(owner, 23).run();
        return events.toString();
    }

    @Test
    public void processOwnerPausesThenStopsOnlyWhenNothingIsStarted() {
        // With a count of zero the run pauses and then stops; with one it only pauses.
        assertEquals("[ON_PAUSE, ON_STOP]", pauseDispatch(0));
        assertEquals("[ON_PAUSE]", pauseDispatch(1));
    }
}
