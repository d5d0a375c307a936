/*
 * Checks the preview view's roles against its surface implementations, stream state observers and
 * processing helpers. The fixture shares one PreviewView, a LiveDataHolder, a stream LiveData
 * starting at STREAMING, a StateQueue over it and a 4 by 3 SurfaceRequest. lens builds a
 * TaskDispatcher whose camera info reports a given lens facing, and release first installs the
 * fixture observer as the view's active one. openWith opens a back camera and subscribes a
 * StateQueue to its state so changes reach the view. Later tests cover a serial runner, a surface
 * processor, a newest-frame processor and future adapters.
 */
package app.tests.camera2;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.graphics.*;
import android.util.Size;
import android.view.*;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import android.content.Context;
import android.hardware.camera2.*;
import cameraimpl.*;
import registry.CameraRegistry;
import java.util.concurrent.Future;
import java.util.*;
import app.misc.*;
import app.tasks2.TaskDispatcher;
import camera.*;
import cameracore.CameraInfoHolder;
import observers.LiveDataHolder;
import preview.*;
import surface.*;
import usecase.SurfaceRequest;
import android.os.*;
import androidx.activity.MultiTaskRunnable;
import java.util.concurrent.Executor;
import app.tasks.*;
import app.util.FrameProcessor;
import effects.ProcessRequest;
import kotlinx.coroutines.*;
import processing.*;

@RunWith(RobolectricTestRunner.class)
public class CameraRolesTest {
    final PreviewView view = new PreviewView(RuntimeEnvironment.getApplication());
    final LiveDataHolder observable = new LiveDataHolder();
    final MutableLiveData<Object> state = new MutableLiveData<>(PreviewStreamState.STREAMING);
    /**
     * No capture source is given, so only the state LiveData is driven through this observer.
     */
    final StateQueue observer = new StateQueue((cameracore.CaptureStateSource) null, state, null);
    final SurfaceRequest request = new SurfaceRequest(new Size(4, 3));

    /**
     * The camera details reply with the given facing, which may be null.
     */
    TaskDispatcher lens(Integer facing) {
        return new TaskDispatcher(new PreviewHolder(view), new CameraInfoHolder() {
            public CameraDetails getCameraInfo() { return () -> facing; }
            public LiveDataHolder getStateObservable() { return observable; }
        }, request, 0);
    }

    TaskDispatcher release() {
        view.activeStreamStateObserver.set(observer);
        // Installing the observer as active first lets a test see release clear it.
        return new TaskDispatcher(new PreviewHolder(view), observer, lens(1).second, 0);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // A back camera on Robolectric's camera manager, opened, whose state drives a stream to the view.
    CameraImpl openWith(StreamStateListener frames) throws Exception {
        CameraManager manager = (CameraManager) view.getContext().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(manager).addCamera("0", c);
        CameraImpl cam = new CameraImpl(manager, "0", new CameraRegistry(), new Coordinator(), new Handler(Looper.getMainLooper()));
        // The new StateQueue becomes the view's active observer and is subscribed to the camera's
        // state, run inline.
        view.activeStreamStateObserver.set(new StateQueue(cam.info, view.streamState, frames));
        cam.getStateObservable().addObserver(Runnable::run, (StateQueue) view.activeStreamStateObserver.get());
        cam.open();
        idle();
        return cam;
    }

    @Test public void previewViewAnswersRequestsThroughItsImplementation() {
        view.implementation = new SurfaceViewOwner(new SurfaceView(view.getContext()));
        // The same request reaches a SurfaceView implementation through its request callback and a
        // TextureView one through surfaceRequest.
        new DispatchRunnable(26, new PreviewHolder(view), request).run();
        assertSame(request, view.implementation.requestCallback.request);
        view.implementation = new TextureViewSurface();
        new DispatchRunnable(26, new PreviewHolder(view), request).run();
        assertSame(request, ((TextureViewSurface) view.implementation).surfaceRequest);
    }

    @Test public void streamGoesStreamingOnTheViewsNextFrame() throws Exception {
        TextureViewSurface texture = new TextureViewSurface();
        // A capture result alone does not switch the stream; it stays IDLE until the texture
        // reports a drawn frame.
        openWith(texture).control.resultDispatcher.onCaptureCompleted(null, null, null);
        idle();
        assertEquals(PreviewStreamState.IDLE, view.streamState.getValue());
        texture.onFrameDrawn();
        idle();
        assertEquals(PreviewStreamState.STREAMING, view.streamState.getValue());
    }

    @Test public void cameraReleasesItsPendingStreamAndGivesItsLens() throws Exception {
        CameraImpl cam = openWith(new SurfaceViewOwner(new SurfaceView(view.getContext())).requestCallback);
        StateQueue stream = (StateQueue) view.activeStreamStateObserver.get();
        // The open camera leaves a running flow in the queue, which release must cancel.
        Future<?> flow = (Future<?>) stream.queue;
        new TaskDispatcher(new PreviewHolder(view), stream, cam, 0).release();
        // Release is expected to cancel the flow, detach every observer from the camera state and
        // clear the view's active observer.
        assertTrue(flow.isCancelled() && cam.observableState.observers.isEmpty() && view.activeStreamStateObserver.get() == null);
        // With the back camera as source, the transform is expected not to be marked as front
        // facing.
        new TaskDispatcher(new PreviewHolder(view), cam, request, 0).onTransformChanged(new TransformInfo(new Rect(), 0, -1, false, null));
        assertFalse(view.transform.frontCamera);
    }

    @Test public void transformUpdateForFrontAndBackLens() {
        TransformInfo info = new TransformInfo(new Rect(0, 0, 4, 3), 90, 1, true, new Matrix());
        view.implementation = new SurfaceViewOwner(new SurfaceView(view.getContext()));
        // LENS_FACING_FRONT is 0 in camera2, so lens(0) marks the transform front facing; the crop
        // rect gives the 4 by 3 resolution.
        lens(0).onTransformChanged(info);
        assertTrue(view.transform.frontCamera && view.useDisplayRotation);
        assertEquals(new Size(4, 3), view.transform.resolution);
        view.implementation = new TextureViewSurface();
        lens(1).onTransformChanged(info);
        assertFalse(view.transform.frontCamera || view.useDisplayRotation);
        // With no facing known, the transform is again expected to be front facing with display
        // rotation.
        lens(null).onTransformChanged(new TransformInfo(new Rect(), 0, -1, false, null));
        assertTrue(view.transform.frontCamera && view.useDisplayRotation);
    }

    @Test public void releasedTwiceLetsGoOnce() {
        ListenableFuture<Object> flow = CallbackToFutureAdapter.getFuture(c -> "flow");
        observer.queue = futures.FutureChain.from(flow);
        LiveDataObserver entry = new LiveDataObserver(Runnable::run, observer);
        // The entry is registered by hand so release has an active observer to deactivate.
        observable.observers.put(observer, entry);
        TaskDispatcher dispatcher = release();
        // The second release is expected to add nothing: one cancel, one deactivation, one reset
        // to IDLE.
        dispatcher.release();
        dispatcher.release();
        idle();
        assertTrue(view.activeStreamStateObserver.get() == null && flow.isCancelled() && !entry.active.get());
        assertEquals(PreviewStreamState.IDLE, state.getValue());
        List<Integer> results = new ArrayList<>();
        request.provideSurface(null, Runnable::run, results::add);
        // Releasing the surface twice reports the result code 0 only once.
        request.releaseSurface();
        request.releaseSurface();
        assertEquals(Arrays.asList(0), results);
    }

    @Test public void surfaceViewProvidesWhenSizeMatches() {
        SurfaceView surfaceView = new SurfaceView(view.getContext());
        SurfaceViewImpl callback = new SurfaceViewOwner(surfaceView).requestCallback;
        // The surface is not provided yet because the holder has not reported a size.
        new TaskRunnable(callback.owner, request, release(), 7).run();
        assertFalse(callback.provided);
        // A 4 by 3 size matching the request lets the surface be provided; releasing it then
        // clears the active observer.
        callback.surfaceChanged(surfaceView.getHolder(), 0, 4, 3);
        request.releaseSurface();
        idle();
        assertNull(view.activeStreamStateObserver.get());
        callback.surfaceDestroyed(surfaceView.getHolder());
        SurfaceRequest next = new SurfaceRequest(new Size(4, 3));
        // After the surface is destroyed, a new request is expected to finish its recreation
        // future without invalidating the callback or keeping the request.
        new TaskRunnable(callback.owner, next, release(), 7).run();
        assertTrue(next.recreation.isDone() && !callback.invalidated && callback.request == null);
    }

    @Test public void textureViewClearsOnlyItsCurrentRequest() throws Exception {
        TextureViewSurface texture = new TextureViewSurface();
        texture.surfaceRequest = request;
        // Releasing the current request completes this future with 0.
        ListenableFuture<Object> provided = CallbackToFutureAdapter.getFuture(new TaskCallback(6, texture, null));
        request.releaseSurface();
        assertEquals(0, provided.get());
        texture.pendingAction = new DeferredAction(release(), null, null, 0);
        // A different request leaves the current one in place but drops the pending action, whose
        // release clears the active observer.
        new DispatchRunnable(27, texture, new SurfaceRequest(new Size(4, 3))).run();
        assertTrue(texture.surfaceRequest == request && texture.pendingAction == null && view.activeStreamStateObserver.get() == null);
        // The matching request is cleared.
        new DispatchRunnable(27, texture, request).run();
        assertNull(texture.surfaceRequest);
    }

    static class Frame implements ImageFrame {
        /**
         * Records close so a test can check that each offered frame gets closed.
         */
        boolean closed;
        public int getWidth() { return 1; }
        public int getHeight() { return 1; }
        public int getFormat() { return 1; }
        public void close() { closed = true; }
    }

    static String failure(ListenableFuture<?> f) {
        // Returns "ok " plus the value, or the cause's message when the future failed, so outcomes
        // compare as strings.
        try { return "ok " + f.get(); } catch (Exception e) { return e.getCause() == null ? e.toString() : e.getCause().getMessage(); }
    }

    static ListenableFuture<Object> fut(CallbackToFutureAdapter.Resolver<Object> r) { return CallbackToFutureAdapter.getFuture(r); }

    @Test public void serialRunnerGoesOnAfterAFailingTask() {
        ArrayDeque<Runnable> pool = new ArrayDeque<>();
        List<Integer> ran = new ArrayList<>();
        // Tasks are queued into pool instead of run, so the loop below runs them one at a time.
        SerialRunner runner = new SerialRunner(pool::add);
        runner.execute(() -> ran.add(1));
        runner.execute(() -> { throw new IllegalStateException(); });
        runner.execute(() -> ran.add(3));
        // The thrown exception is swallowed here; the runner is expected to still hand on task 3.
        while (!pool.isEmpty()) try { pool.poll().run(); } catch (IllegalStateException ignored) { }
        assertEquals(Arrays.asList(1, 3), ran);
    }

    @Test public void surfaceProcessorReleasesWhenLastInputGoes() throws Exception {
        GlRenderer renderer = new GlRenderer();
        SurfaceProcessor processor = new SurfaceProcessor(new Handler(Looper.getMainLooper()), renderer);
        // The initializing future completes with null once the main looper runs.
        ListenableFuture<Object> init = fut(new TaskDispatcher(processor, new GlConfig(null), renderer, 0));
        idle();
        assertNull(init.get());
        SurfaceRequest input = new SurfaceRequest(new Size(4, 3));
        new DispatchRunnable(23, processor, input).run();
        SurfaceOutputImpl output = new SurfaceOutputImpl(new Surface(new SurfaceTexture(7)));
        // The output is asked to close before it is registered, so after idle it is expected to
        // leave both the processor and renderer maps, though the renderer holds it until then.
        output.dispatchCloseRequest();
        new DispatchRunnable(22, processor, output).run();
        assertEquals(1, renderer.outputSurfaceMap.size());
        idle();
        assertTrue(processor.outputSurfaces.isEmpty() && renderer.outputSurfaceMap.isEmpty());
        // Once this runs the renderer passes the initialized check, and releasing the last input
        // below is expected to undo that.
        new MultiTaskRunnable(processor, 16).run();
        renderer.checkInitialized(true);
        input.releaseSurface();
        idle();
        renderer.checkInitialized(false);
        // The snapshot goes through executeSafely after the renderer is released, so it fails with
        // the not-ready message instead of setting 1.
        ListenableFuture<Object> snapshot = fut(c -> { processor.executeSafely(() -> c.set(1), new MultiTaskRunnable(c, 17)); return "s"; });
        idle();
        assertEquals("Failed to snapshot: OpenGLRenderer not ready.", failure(snapshot));
    }

    @Test public void frameProcessorAnalyzesOnlyTheNewestFrame() {
        ArrayDeque<Runnable> pool = new ArrayDeque<>();
        List<ImageFrame> seen = new ArrayList<>();
        FrameProcessor processor = new FrameProcessor(pool::add, seen::add);
        Frame older = new Frame(), newer = new Frame();
        // Both frames are offered before the pool runs anything, so only the newer one is analyzed
        // and both end up closed.
        processor.offer(older);
        processor.offer(newer);
        pool.poll().run();
        assertEquals(Collections.singletonList(newer), seen);
        assertTrue(older.closed && newer.closed && processor.pendingTask == null);
    }

    @Test public void processAndDeferredFuturesSettle() {
        Executor direct = Runnable::run;
        // With a direct executor the processor's output "out" completes the future at once.
        assertEquals("ok out", failure(fut(new TaskCallback(4, new ImageProcessorWrapper(direct, r -> "out"), new ProcessRequest(null)))));
        CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
        ListenableFuture<Object> future = fut(new TaskCallback(99, deferred, "tag"));
        // Completing the deferred later still settles the future already made from it.
        deferred.complete("done");
        assertEquals("ok done", failure(future));
    }
}
