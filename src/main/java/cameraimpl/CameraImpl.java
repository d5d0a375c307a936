/*
 * Drives one camera2 device through its internal states and builds its capture session. open and
 * close post their work to an executor over the camera's handler. tryOpen waits in state 2 while
 * the camera is unavailable; otherwise forceOpen asks the CameraManager to open the camera with
 * deviceCallback. openCaptureSession configures outputs for the surfaces of every attached use
 * case, and updateCaptureSession sends a repeating preview request to the active ones only.
 * updateState maps each internal state to an InternalState and reports it to the registry, the
 * LiveData and the state helper.
 */
package cameraimpl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.camera.CameraHelper;
import app.holder.TaggedHolder;
import app.misc.CameraAvailability;
import app.misc.CaptureSessionHolder;
import camera.CameraDetails;
import camera.ManagedSurface;
import cameracore.CameraInfoHolder;
import cameracore.SessionSetup;
import cameracore.SurfaceClosedError;
import characteristics.CaptureRequestSource;
import compat.CameraAccessFailure;
import compat.HandlerHolder;
import config.RepeatingSession;
import executors.GlExecutor;
import futures.FutureHelper;
import observers.LiveDataHolder;
import params.OutputConfig;
import params.SessionConfig;
import registry.CameraRegistry;
import registry.InternalState;
import status.StateError;

// One camera device and its capture session. Internal states: 1 initialized, 2 pending open, 3 opening,
// 4 opened, 5 configured, 6 closing, 7 reopening, 8 releasing, 9 released. Runs on its handler's thread.
public final class CameraImpl implements CameraInfoHolder {
    /**
     * Volatile, so reads from other threads see the latest value. Starts at 1, initialized.
     */
    public volatile int state = 1;
    /**
     * While this is false, tryOpen parks the camera in pending open instead of opening it.
     */
    public volatile boolean available = true;
    public final CameraInfoImpl info;
    public final AttachState attachState = new AttachState();
    public final Coordinator sessionState;
    public final Executor executor;
    public final Handler handler;
    public final CaptureSessionHolder control;
    public final LiveDataHolder observableState = new LiveDataHolder();
    public RepeatingSession repeatingSession;
    public CameraDevice device;
    CameraCaptureSession session;
    private final CameraManager manager;
    private final CameraRegistry registry;
    private final CameraHelper stateMachine;
    private final CameraAvailability deviceCallback = new CameraAvailability(this);

    public CameraImpl(CameraManager manager, String cameraId, CameraRegistry registry, Coordinator coordinator, Handler handler) throws CameraAccessException {
        this.manager = manager;
        this.registry = registry;
        this.sessionState = coordinator;
        this.handler = handler;
        this.executor = new GlExecutor(handler);
        // control receives updateCaptureSession as a callback for rebuilding the repeating
        // request.
        this.control = new CaptureSessionHolder(executor, this::updateCaptureSession);
        this.info = new CameraInfoImpl(cameraId, new CaptureRequestSource(manager.getCameraCharacteristics(cameraId)), control);
        this.stateMachine = new CameraHelper(registry);
    }

    @Override
    public CameraDetails getCameraInfo() {
        return info;
    }

    @Override
    public LiveDataHolder getStateObservable() {
        return observableState;
    }

    public static String idOf(RepeatingSession session) {
        // Builds the ID from the session's hash, so distinct sessions get distinct IDs unless
        // their hashes collide.
        return "MeteringRepeating" + session.hashCode();
    }

    public void debugLog(String message, Throwable t) {
        Log.d("Camera2CameraImpl", "{Camera@" + info.cameraId + "} " + message, t);
    }

    public void moveToState(int newState) {
        updateState(newState, null, true);
    }

    // Publishes the matching pipeline state to the registry, the observers and the public state.
    public void updateState(int newState, StateError error, boolean notify) {
        debugLog("Transitioning camera internal state: " + state + " --> " + newState, null);
        state = newState;
        InternalState published;
        switch (newState) {
            case 2: published = InternalState.PENDING_OPEN; break;
            // Reopening has no published state of its own, so both 3 and 7 publish OPENING. State
            // 1 and any unlisted value publish CLOSED.
            case 3: case 7: published = InternalState.OPENING; break;
            case 4: published = InternalState.OPEN; break;
            case 5: published = InternalState.CONFIGURED; break;
            case 6: published = InternalState.CLOSING; break;
            case 8: published = InternalState.RELEASING; break;
            case 9: published = InternalState.RELEASED; break;
            default: published = InternalState.CLOSED;
        }
        registry.markCameraState(this, published);
        // With notify false, only the LiveData post is skipped; the registry and the state helper
        // are still told.
        if (notify) observableState.postValue(published);
        stateMachine.updateCameraState(published, error);
    }

    public void open() {
        executor.execute(() -> {
            // Only an initialized camera opens; a call in any other state is dropped.
            if (state == 1) tryOpen(false);
        });
    }

    public void close() {
        executor.execute(() -> {
            // With no device there is nothing to close, so the state goes straight back to
            // initialized.
            if (device == null) {
                moveToState(1);
                return;
            }
            moveToState(6);
            device.close();
        });
    }

    // Waits in pending open while the camera is taken by another app.
    public void tryOpen(boolean fromReopen) {
        if (!available) {
            debugLog("No cameras available. Waiting for available camera before opening camera.", null);
            moveToState(2);
            return;
        }
        forceOpen(fromReopen);
    }

    public void forceOpen(boolean fromReopen) {
        // A fresh open resets the retry count kept in deviceCallback, while a reopen keeps
        // counting.
        if (!fromReopen) deviceCallback.reopenAttempts = 0;
        moveToState(3);
        try {
            manager.openCamera(info.cameraId, deviceCallback, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            debugLog("Unable to open camera due to " + e.getMessage(), e);
            // A synchronous failure returns the state to initialized and passes the error on to
            // the observers.
            updateState(1, new StateError(6, e), true);
        }
    }

    // Builds the capture session again on the open device.
    public void reopen() {
        // The old session is closed before a new one is built on the same device.
        if (session != null) session.close();
        session = null;
        openCaptureSession();
    }

    public void openCaptureSession() {
        // Without an open device no session can be built, so the call does nothing.
        if (device == null) return;
        ListenableFuture configured = CallbackToFutureAdapter.getFuture(completer -> {
            List<OutputConfig> outputs = new ArrayList<>();
            // Every attached surface is configured, not only the active ones. Activating a use
            // case later then needs only a new repeating request.
            for (SessionSetup setup : attachState.getAttachedConfigs()) {
                for (ManagedSurface surface : setup.getSurfaces()) {
                    // getFuture turns an exception thrown in this block into a failed future. So a
                    // closed surface fails it with SurfaceClosedError before any session is
                    // created.
                    if (surface.closed) throw new SurfaceClosedError(surface);
                    outputs.add(new OutputConfig(surface.surface));
                }
            }
            try {
                new CameraHelper(device, new HandlerHolder(handler)).createCaptureSession(new SessionConfig(0, outputs, executor, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession configuredSession) {
                        // The session is stored first because updateCaptureSession returns early
                        // while it is null.
                        session = configuredSession;
                        updateCaptureSession();
                        completer.set(null);
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession failedSession) {
                        completer.setException(new CameraAccessException(CameraAccessException.CAMERA_ERROR, "Unable to configure the capture session"));
                    }
                }));
            } catch (CameraAccessFailure e) {
                // The future fails with the failure's cause, not with the wrapper.
                completer.setException(e.getCause());
            }
            return "openCaptureSession";
        });
        // The outcome is handled on this camera's executor through a TaggedHolder bound to this
        // camera.
        FutureHelper.addCallback(configured, new TaggedHolder(this, 2), executor);
    }

    // Streams to the surfaces of the active use cases only, tagged with the session update id.
    public void updateCaptureSession() {
        if (session == null) return;
        List<Surface> targets = new ArrayList<>();
        for (SessionSetup setup : attachState.getActiveConfigs()) {
            for (ManagedSurface surface : setup.getSurfaces()) targets.add(surface.surface);
        }
        try {
            // With no active use case, repeating stops but the session stays open.
            if (targets.isEmpty()) {
                session.stopRepeating();
                return;
            }
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface target : targets) builder.addTarget(target);
            // The tag travels with each capture's request, so results can be matched to this
            // session update id.
            builder.setTag(control.sessionUpdateId);
            session.setRepeatingRequest(builder.build(), control.resultDispatcher, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            debugLog("Unable to update the capture session: " + e.getMessage(), e);
        }
    }
}
