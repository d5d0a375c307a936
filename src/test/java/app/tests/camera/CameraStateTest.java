/*
 * Drives a StateQueue between a camera's internal states and a preview stream LiveData, using a
 * FakeCamera that records the capture callbacks registered on it. Tests post states through a
 * LiveDataHolder and then fire a frame on the recorded callback, checking the stream value,
 * callback removal and the queue and paused fields. Because LiveData posts land on the main
 * looper, each step that changes state is followed by idle before it is checked. Two further tests
 * use CameraHelper with a CameraRegistry for the public state report, and a CameraImpl on
 * Robolectric's camera manager for the session executor check.
 */
package app.tests.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import app.camera.CameraHelper;
import app.misc.StateQueue;
import camera.CaptureCallback;
import cameracore.CaptureStateSource;
import cameraimpl.CameraImpl;
import cameraimpl.Coordinator;
import executors.InlineExecutor;
import futures.FutureHelper;
import observers.LiveDataHolder;
import params.SessionConfig;
import preview.PreviewStreamState;
import registry.CameraRegistry;
import registry.InternalState;
import status.CameraState;

// Camera states driving the preview stream state, the public camera state, and opening a camera.
@RunWith(RobolectricTestRunner.class)
public class CameraStateTest {
    /**
     * Keeps callbacks in a plain list so a test can fire a completed capture itself and later see
     * whether the observer removed its callback.
     */
    static final class FakeCamera implements CaptureStateSource {
        final List<CaptureCallback> callbacks = new ArrayList<>();

        @Override
        public Integer getLensFacing() {
            return 1;
        }

        @Override
        public void addCaptureCallback(Executor executor, CaptureCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCaptureCallback(CaptureCallback callback) {
            callbacks.remove(callback);
        }
    }

    /**
     * Starts at IDLE, which observeForever reports first.
     */
    private final MutableLiveData<Object> stream = new MutableLiveData<>(PreviewStreamState.IDLE);
    private final FakeCamera camera = new FakeCamera();
    private final StateQueue observer = new StateQueue(camera, stream, () -> FutureHelper.immediate(null));

    /**
     * Runs everything posted to the main looper, where postValue delivers its values.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void equalStreamStatesArePostedOnce() {
        List<Object> seen = new ArrayList<>();
        stream.observeForever(seen::add);
        observer.setPreviewStreamState(PreviewStreamState.STREAMING);
        // The second, equal value is expected not to be posted, so only the initial IDLE and one
        // STREAMING are seen.
        observer.setPreviewStreamState(PreviewStreamState.STREAMING);
        idle();
        assertEquals(Arrays.asList(PreviewStreamState.IDLE, PreviewStreamState.STREAMING), seen);
    }

    @Test
    public void openStartsStreamingAfterAFrameAndClosingStopsIt() {
        LiveDataHolder states = new LiveDataHolder();
        // The inline executor runs state changes on the calling thread; the idle after it lets any
        // value posted on registration arrive first.
        states.addObserver(InlineExecutor.INSTANCE, observer);
        idle();
        // Opening is expected to attach exactly one capture callback, checked below.
        states.postValue(InternalState.OPEN);
        idle();
        assertEquals(1, camera.callbacks.size());
        // A null result is enough to count as the first frame; the stream then turns STREAMING and
        // the callback is expected to be gone.
        camera.callbacks.get(0).onCaptureCompleted(null);
        idle();
        assertEquals(PreviewStreamState.STREAMING, stream.getValue());
        assertTrue(camera.callbacks.isEmpty());

        // Closing returns the stream to IDLE and leaves paused false.
        states.postValue(InternalState.CLOSING);
        idle();
        assertEquals(PreviewStreamState.IDLE, stream.getValue());
        assertFalse(observer.paused);
    }

    @Test
    public void closingBeforeTheFirstResultCancelsTheFlow() {
        LiveDataHolder states = new LiveDataHolder();
        states.addObserver(InlineExecutor.INSTANCE, observer);
        idle();
        states.postValue(InternalState.OPENING);
        idle();
        // CLOSED arrives before any frame, so the attached callback must be removed and the queue
        // field cleared without the stream ever leaving IDLE.
        states.postValue(InternalState.CLOSED);
        idle();
        assertTrue(camera.callbacks.isEmpty());
        assertNull(observer.queue);
        assertEquals(PreviewStreamState.IDLE, stream.getValue());
    }

    @Test
    public void pendingOpenIsReportedAsOpeningWhileAnotherCameraCloses() {
        CameraRegistry registry = new CameraRegistry();
        CameraHelper machine = new CameraHelper(registry);
        // Another camera is marked as closing in the shared registry, which is what this camera's
        // pending open is reported against.
        registry.markCameraState("other", InternalState.CLOSING);
        machine.updateCameraState(InternalState.PENDING_OPEN, null);
        idle();
        // The report is read by casting target to MutableLiveData; the expected state carries 2
        // with no error.
        assertEquals(new CameraState(2, null), ((MutableLiveData) machine.target).getValue());
    }

    @Test
    public void openedCameraRefusesASessionWithoutExecutor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(manager).addCamera("0", characteristics);
        // The main-looper handler makes camera callbacks run during idle.
        CameraImpl cam = new CameraImpl(manager, "0", new CameraRegistry(), new Coordinator(), new Handler(Looper.getMainLooper()));
        cam.open();
        idle();
        assertEquals(4, cam.state);
        try {
            // A session configuration with a null executor is expected to be refused with
            // IllegalArgumentException.
            CameraHelper.verifySessionConfiguration(cam.device, new SessionConfig(0, Collections.emptyList(), null, new android.hardware.camera2.CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(android.hardware.camera2.CameraCaptureSession s) { }

                @Override
                public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession s) { }
            }));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid executor", e.getMessage());
        }
    }
}
