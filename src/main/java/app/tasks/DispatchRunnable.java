/*
 * Runs many small deferred actions through one Runnable. The int opcode picks a branch of run(),
 * which casts target and argument to the types that branch expects, so a caller must pair each
 * opcode with matching objects or the cast fails with ClassCastException when the task finally
 * runs. Branches continue a serial queue, detach capture callbacks and observers, forward capture
 * results and images, release surfaces, wire inputs and outputs into a GL-backed surface
 * processor, move preview stream state as camera state changes, and stamp views with tags. All
 * three fields are final and set once in the constructor.
 */
package app.tasks;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;
import android.view.View;

import camera.Releasable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.misc.ImageReaderWrapper;
import registry.InternalState;

import usecase.SurfaceOutput;
import usecase.SurfaceReleaser;
import usecase.SurfaceRequest;

public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch of run(); any value without its own case, such as 14, 15 or 16, falls
     * into the default view-tagging branch.
     */
    public final int opcode;
    /**
     * Main object the chosen branch acts on; its required type depends on opcode, e.g. a
     * SerialRunner for 0 or a ManagedSurface for 19.
     */
    public final Object target;
    /**
     * Secondary input for the branch, e.g. the Runnable to execute for 0 or the captured stack
     * trace string for 19; opcode 11 explicitly accepts null here.
     */
    public final Object argument;

    public DispatchRunnable(int opcode, Object target, Object arg) {
        this.opcode = opcode;
        this.target = target;
        this.argument = arg;
    }

    /**
     * Blocks until the surface's termination future completes, then decrements the shared total
     * surface count and logs it with the used count. If the future fails, it logs the stack trace
     * held in argument and rethrows as IllegalArgumentException, so the failure reaches whoever
     * runs this task.
     */
    private final void handleSurfaceTermination() {
        camera.ManagedSurface deferrableSurface = (camera.ManagedSurface) this.target;
        String stackTrace = (String) this.argument;
        try {
            // get() throws if the future failed, was cancelled or the wait was interrupted; every
            // such case goes to the catch below.
            deferrableSurface.terminationFuture.get();
            // The total count is decremented only on successful termination, so a surface whose
            // termination failed stays counted.
            deferrableSurface.logCounts(
                    camera.ManagedSurface.totalCount.decrementAndGet(),
                    camera.ManagedSurface.usedCount.get(),
                    "Surface terminated");
        } catch (Exception e) {
            logging.AppLogger.warn(
                    "DeferrableSurface",
                    "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
            // closed and useCount for the message are read while holding the surface's own lock.
            synchronized (deferrableSurface.lock) {
                throw new IllegalArgumentException(
                        "DeferrableSurface " + deferrableSurface + " [closed: " + deferrableSurface.closed + ", use_count: " + deferrableSurface.useCount + "] terminated with unexpected exception.", e);
            }
        }
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        // Index used only by the default branch's tag-clearing loop.
        int i = 0;
        switch (opcode) {
            // Runs one queued task, and the finally block asks the owning SerialRunner to schedule
            // the next one whether the task returns or throws, so a failing task does not stall
            // the queue; its exception still propagates to the thread running this.
            case 0:
                SerialRunner owner0 = (SerialRunner) this.target;
                Runnable task = (Runnable) this.argument;
                try {
                    task.run();
                    return;
                } finally {
                    owner0.scheduleNext();
                }
            // Unregisters a capture callback from both the callback set and the executor map,
            // keeping the two collections keyed by the same listeners.
            case 1:
                app.misc.CaptureSessionHolder owner1 = (app.misc.CaptureSessionHolder) this.target;
                camera.CaptureCallback listener = (camera.CaptureCallback) this.argument;
                app.misc.CallbackRegistry registry = owner1.callbackRegistry;
                ((Set) registry.callbacks).remove(listener);
                ((Map) registry.executors).remove(listener);
                return;

            case 2:
                app.misc.CaptureSessionHolder owner = (app.misc.CaptureSessionHolder) this.target;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer callback = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.argument;
                // The session config is applied first; the returned update id is what the
                // resolver's future waits on, and that future is linked to the caller's completer
                // on the direct executor.
                long updateId = owner.updateSessionConfig();
                device.SessionUpdateResolver resolver = new device.SessionUpdateResolver(owner, updateId, 0);
                futures.FutureHelper.propagate(true, androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(resolver), callback, camera.PrefsUtil.directExecutor());
                return;
            case 3:
                ((camera.CaptureCallback) this.target).onCaptureCompleted((CaptureResultInfo) this.argument);
                return;
            case 4:
                ((camera.CaptureCallback) this.target).onCaptureFailed((camera.CaptureFailure) this.argument);
                return;
            // Offers one capture result to every registered listener. Listeners that return true
            // are collected and removed only after the loop ends, so the set is never modified
            // while it is being iterated; e.g. with three listeners of which one returns true, two
            // remain for the next result.
            case 5:
                device.ResultMonitor monitor = (device.ResultMonitor) this.target;
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) this.argument;
                HashSet hashSet = new HashSet();
                Set<app.misc.CaptureResultListener> keySet = (Set) monitor.listeners;
                for (app.misc.CaptureResultListener check : keySet) {
                    if (check.onCaptureResult(totalCaptureResult)) {
                        hashSet.add(check);
                    }
                }
                if (!hashSet.isEmpty()) {
                    keySet.removeAll(hashSet);
                    return;
                }
                return;
            // Completes with whether the repeating session's id is attached; with no repeating
            // session the answer is FALSE.
            case 6:
                cameraimpl.CameraImpl cameraImpl = (cameraimpl.CameraImpl) this.target;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.argument;
                config.RepeatingSession session = cameraImpl.repeatingSession;
                if (session == null) {
                    completer.set(Boolean.FALSE);
                    return;
                }
                completer.set(cameraImpl.attachState.isAttached(cameraimpl.CameraImpl.idOf(session)));
                return;
            case 7:
                cameraimpl.CameraImpl cameraImpl2 = (cameraimpl.CameraImpl) this.target;
                String useCaseId = (String) this.argument;
                cameraImpl2.debugLog("Use case " + useCaseId + " INACTIVE", null);
                // The use case is marked inactive before updateCaptureSession is called, so the
                // session rebuild runs after the state change.
                cameraImpl2.attachState.setInactive(useCaseId);
                cameraImpl2.updateCaptureSession();
                return;
            case 8:
                ((Releasable) this.target).release();
                return;
            case 9:
                Surface surface = (Surface) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                // The Surface is released before the SurfaceTexture it was built on.
                surface.release();
                surfaceTexture.release();
                return;
            case 10:
                ImageReaderWrapper owner3 = (ImageReaderWrapper) this.target;
                imaging.ImageListener listener2 = (imaging.ImageListener) this.argument;
                listener2.onImageAvailable(owner3);
                return;
            case 11:
                SurfaceReleaser releaser = (SurfaceReleaser) this.target;
                SurfaceReleaser secondReleaser = (SurfaceReleaser) this.argument;
                // The first releaser is always released; the second only when one was supplied.
                releaser.release();
                if (secondReleaser != null) {
                    secondReleaser.release();
                    return;
                }
                return;
            case 12:
                usecase.ImageReaderHolder owner4 = (usecase.ImageReaderHolder) this.target;
                imaging.ImageListener listener3 = (imaging.ImageListener) this.argument;
                listener3.onImageAvailable(owner4);
                return;
            case 13:
                usecase.SurfaceProvider provider = (usecase.SurfaceProvider) this.target;
                SurfaceRequest request = (SurfaceRequest) this.argument;
                provider.onSurfaceRequested(request);
                return;
            case 17:
                com.google.android.gms.internal.ads.a_2.C(this.target);
                throw null;
            case 18:
                support.ListenerHolder owner5 = (support.ListenerHolder) this.target;
                com.google.android.gms.internal.ads.a_2.C(this.argument);
                owner5.listeners.remove(null);
                return;
            case 19:
                handleSurfaceTermination();
                return;
            // Detaches the observer from the holder's LiveData.
            case 20:
                observers.LiveDataHolder owner6 = (observers.LiveDataHolder) this.target;
                camera.LiveDataObserver observer = (camera.LiveDataObserver) this.argument;
                ((androidx.lifecycle.MutableLiveData) owner6.liveData).removeObserver(observer);
                return;
            case 21:
                camera.LiveDataObserver stateObserver = (camera.LiveDataObserver) this.target;
                camera.StateUpdate stateUpdate = (camera.StateUpdate) this.argument;
                // Updates are ignored once the observer is no longer active.
                if (stateObserver.active.get()) {
                    app.misc.StateQueue streamObserver = stateObserver.delegate;
                    InternalState currentState = (InternalState) stateUpdate.state;
                    InternalState closing = InternalState.CLOSING;
                    preview.PreviewStreamState idle = preview.PreviewStreamState.IDLE;
                    // CLOSING, CLOSED, RELEASING and RELEASED skip this block and reset the stream
                    // below; OPENING, OPEN and PENDING_OPEN may start a flow; any other state does
                    // nothing.
                    if (currentState != closing && currentState != InternalState.CLOSED && currentState != InternalState.RELEASING && currentState != InternalState.RELEASED) {
                        // paused acts as a started flag here: a new start flow is built only when
                        // it is false, so repeated open-type updates do not start a second flow.
                        if ((currentState == InternalState.OPENING || currentState == InternalState.OPEN || currentState == InternalState.PENDING_OPEN) && !streamObserver.paused) {
                            camera.CameraDetails cameraDetails = (camera.CameraDetails) streamObserver.preferences;
                            streamObserver.setPreviewStreamState(idle);
                            // The same list is handed to both the start action and the final
                            // callback.
                            ArrayList arrayList = new ArrayList();
                            app.tasks2.TaskDispatcher startAction = new app.tasks2.TaskDispatcher(streamObserver, cameraDetails, arrayList, 1);
                            // The flow chains the start action, StartStreamStep and StreamingStep,
                            // each running on the direct executor.
                            futures.FutureChain chain = futures.FutureChain.from(androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(startAction));
                            preview.StartStreamStep startStep = new preview.StartStreamStep(streamObserver);
                            executors.InlineExecutor executor1 = camera.PrefsUtil.directExecutor();
                            futures.FutureChain transformed = futures.FutureHelper.transform(chain, startStep, executor1);
                            futures.FunctionAdapter streamingAdapter = new futures.FunctionAdapter(new transforms.StreamingStep(streamObserver));
                            executors.InlineExecutor executor2 = camera.PrefsUtil.directExecutor();
                            futures.FutureChain flowFuture = futures.FutureHelper.transform(transformed, streamingAdapter, executor2);
                            // The chained future is kept in queue so a later close-type update can
                            // cancel it.
                            streamObserver.queue = flowFuture;
                            futures.FutureHelper.addCallback(flowFuture, new callbacks.MultiCallback(streamObserver, arrayList, cameraDetails, 6), camera.PrefsUtil.directExecutor());
                            streamObserver.paused = true;
                            return;
                        }
                        return;
                    }
                    // Close-type states always report IDLE, and a pending start flow is cancelled
                    // and forgotten.
                    streamObserver.setPreviewStreamState(idle);
                    if (streamObserver.paused) {
                        streamObserver.paused = false;
                        Future pendingFlow = (Future) streamObserver.queue;
                        if (pendingFlow != null) {
                            // cancel(false) does not interrupt a step that is already running.
                            pendingFlow.cancel(false);
                            streamObserver.queue = null;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 22:
                // Registers a new processor output. The GL executor and close listener are
                // installed under the output's lock, and closeRequested is read in the same
                // critical section, so a close requested before registration is still seen; that
                // request is dispatched after the lock is released.
                processing.SurfaceProcessor processor = (processing.SurfaceProcessor) this.target;
                SurfaceOutput surfaceOutput = (SurfaceOutput) this.argument;
                executors.GlExecutor glExecutor = processor.glExecutor;
                support.CallbackDispatch closeListener = new support.CallbackDispatch(2, processor, surfaceOutput);
                processing.SurfaceOutputImpl outputImpl = (processing.SurfaceOutputImpl) surfaceOutput;
                boolean closeRequested;
                synchronized (outputImpl.lock) {
                    outputImpl.closeExecutor = glExecutor;
                    outputImpl.closeListener = closeListener;
                    closeRequested = outputImpl.closeRequested;
                }
                if (closeRequested) {
                    outputImpl.dispatchCloseRequest();
                }
                Surface surface2 = outputImpl.surface;
                processing.GlRenderer renderer = processor.renderer;
                // checkInitialized and checkGlThread are called before outputSurfaceMap is
                // touched.
                renderer.checkInitialized(true);
                renderer.checkGlThread();
                HashMap hashMap = renderer.outputSurfaceMap;
                // An existing entry is kept, so registering the same surface twice leaves its
                // mapped value unchanged; a new surface starts with the NO_OUTPUT_SURFACE
                // placeholder.
                if (!hashMap.containsKey(surface2)) {
                    hashMap.put(surface2, processing.GlRenderer.NO_OUTPUT_SURFACE);
                }
                processor.outputSurfaces.put(surfaceOutput, surface2);
                return;
            case 23:
                // Counts a new input, then builds a SurfaceTexture on the renderer's texture id,
                // sized to the requested resolution (e.g. 1920x1080 for a request of that size),
                // and hands a Surface over it to the request with a release callback run on the GL
                // executor.
                processing.SurfaceProcessor processor2 = (processing.SurfaceProcessor) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                processor2.inputSurfaceCount++;
                processing.GlRenderer renderer2 = processor2.renderer;
                renderer2.checkInitialized(true);
                renderer2.checkGlThread();
                int textureId = renderer2.textureId;
                SurfaceTexture surfaceTexture2 = new SurfaceTexture(textureId);
                surfaceTexture2.setDefaultBufferSize(surfaceRequest.resolution.getWidth(), surfaceRequest.resolution.getHeight());
                Surface surface3 = new Surface(surfaceTexture2);
                processing.SurfaceReleaseCallback releaseCallback = new processing.SurfaceReleaseCallback(processor2, surfaceTexture2, surface3);
                surfaceRequest.provideSurface(surface3, processor2.glExecutor, releaseCallback);
                // Frame-available events then reach the processor on its GL handler.
                surfaceTexture2.setOnFrameAvailableListener(processor2, processor2.glHandler);
                return;

            case 24:
                processing.SurfaceProcessor processor3 = (processing.SurfaceProcessor) this.target;
                processing.FrameRequest frameRequest = (processing.FrameRequest) this.argument;
                // The request is queued on the processor for later frames.
                processor3.frameRequests.add(frameRequest);
                return;
            case 25:
                processing.SurfaceOutputImpl outputImpl2 = (processing.SurfaceOutputImpl) this.target;
                AtomicReference atomicReference = (AtomicReference) this.argument;
                ((functions.EventConsumer) atomicReference.get()).accept(new usecase.SurfaceOutputEvent(outputImpl2));
                return;
            case 26:
                preview.PreviewHolder forwarder = (preview.PreviewHolder) this.target;
                SurfaceRequest surfaceRequest2 = (SurfaceRequest) this.argument;
                // Forwards the request to the surface provider currently set on the preview view.
                forwarder.previewView.surfaceProvider.onSurfaceRequested(surfaceRequest2);
                return;
            case 27:
                preview.TextureViewSurface holder = (preview.TextureViewSurface) this.target;
                SurfaceRequest released = (SurfaceRequest) this.argument;
                SurfaceRequest current = holder.surfaceRequest;
                // Request and resolution are cleared only if the released request is still the
                // current one, so a late callback for an older request leaves a newer one in
                // place.
                if (current != null && current == released) {
                    holder.surfaceRequest = null;
                    holder.resolution = null;
                }
                processing.DeferredAction pendingAction = holder.pendingAction;
                // Any pending action is closed and cleared, whichever request was released.
                if (pendingAction != null) {
                    pendingAction.close();
                    holder.pendingAction = null;
                    return;
                }
                return;
            default:
                // Stamps each view under startTagId and then clears each view's clearTagId tag; an
                // id of -1 skips its step. nanoTime is read per view, so stamped values rise
                // slightly across the array.
                ui.ViewTagger tagger = (ui.ViewTagger) this.target;
                View[] views = (View[]) this.argument;
                if (tagger.startTagId != -1) {
                    int length = views.length;
                    for (int index = 0; index < length; index++) {
                        views[index].setTag(tagger.startTagId, Long.valueOf(System.nanoTime()));
                    }
                }
                if (tagger.clearTagId != -1) {
                    int length2 = views.length;
                    while (i < length2) {
                        views[i].setTag(tagger.clearTagId, null);
                        i++;
                    }
                    return;
                }
                return;
        }
    }
}
