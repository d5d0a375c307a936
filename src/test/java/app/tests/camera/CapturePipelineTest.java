/*
 * Exercises the waits that follow capture results through a CaptureSessionHolder's ResultMonitor,
 * and the resetting of exposure compensation. Each wait is a CaptureTimeoutChecker added to the
 * monitor's listener list. Results are built with Robolectric shadows and handed straight to the
 * monitor, so no camera is involved. The timeout cases show the limit counted between sensor
 * timestamps and the mode argument choosing which exposure states end a wait. The last test checks
 * quirk lookup by exact class against containment by subclass.
 */
package app.tests.camera;

import static org.junit.Assert.*;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowTotalCaptureResult;

import app.bridge.DispatchHolder;
import app.holder.TaggedHolder;
import app.misc.CaptureModeConfig;
import app.misc.CaptureResultListener;
import app.misc.CaptureSessionHolder;
import app.misc.CaptureTimeoutChecker;
import app.misc.ExposureCompensationState;
import app.misc.StateQueue;
import callbacks.CallbackHolder;
import cameracore.Quirk;
import core.CancelledException;
import device.ResultMonitor;
import executors.InlineExecutor;
import quirks.CaptureQuirk;

// Capture results waited for through the session's result monitor, exposure reset and quirk lookup.
@RunWith(RobolectricTestRunner.class)
public class CapturePipelineTest {
    /**
     * The inline executor and empty runnable keep every callback on the test thread.
     */
    private final CaptureSessionHolder control = new CaptureSessionHolder(InlineExecutor.INSTANCE, () -> { });
    private final ResultMonitor monitor = control.resultDispatcher;

    /**
     * Only the sensor timestamp and exposure state are set, the two fields the checkers are tested
     * on.
     */
    private static TotalCaptureResult result(long timestamp, int aeState) {
        TotalCaptureResult r = ShadowTotalCaptureResult.newTotalCaptureResult();
        ShadowCaptureResult shadow = Shadow.extract(r);
        shadow.set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
        shadow.set(CaptureResult.CONTROL_AE_STATE, aeState);
        return r;
    }

    private CaptureTimeoutChecker waitFor(long timeoutNanos, int mode) {
        CaptureTimeoutChecker checker = new CaptureTimeoutChecker(timeoutNanos, new CaptureModeConfig(mode));
        monitor.listeners.add(checker);
        return checker;
    }

    private void deliver(TotalCaptureResult r) {
        // Session and request are passed as null; only the result is used.
        monitor.onCaptureCompleted(null, null, r);
    }

    @Test
    public void waitCompletesOnFirstSettledResult() throws Exception {
        CaptureTimeoutChecker checker = waitFor(1_000_000_000L, 0);
        // SEARCHING has not settled, so the wait stays open.
        deliver(result(5_000_000_000L, CaptureResult.CONTROL_AE_STATE_SEARCHING));
        assertFalse(checker.future.isDone());
        TotalCaptureResult settled = result(5_100_000_000L, CaptureResult.CONTROL_AE_STATE_CONVERGED);
        // Converged 0.1 s after the first result, inside the one-second limit, so this result
        // completes the wait and the checker leaves the listener list.
        deliver(settled);
        assertSame(settled, checker.future.get());
        assertTrue(monitor.listeners.isEmpty());
    }

    @Test
    public void waitTimesOutWithNullAfterTheLimit() throws Exception {
        CaptureTimeoutChecker checker = waitFor(1_000_000_000L, 0);
        deliver(result(5_000_000_000L, CaptureResult.CONTROL_AE_STATE_SEARCHING));
        // 6.2 s minus 5.0 s is 1.2 s, past the 1 s limit, so the wait ends with null instead of a
        // result.
        deliver(result(6_200_000_000L, CaptureResult.CONTROL_AE_STATE_SEARCHING));
        assertTrue(checker.future.isDone());
        assertNull(checker.future.get());
    }

    @Test
    public void zeroTimeoutWaitsForeverAndMode1NeedsConvergence() throws Exception {
        // A zero limit never times out; even 90 s between results leaves the wait open.
        CaptureTimeoutChecker noLimit = waitFor(0L, 0);
        CaptureTimeoutChecker torch = waitFor(0L, 1);
        deliver(result(5_000_000_000L, CaptureResult.CONTROL_AE_STATE_SEARCHING));
        // FLASH_REQUIRED is expected to end a mode 0 wait but not a mode 1 wait, which needs
        // convergence.
        deliver(result(95_000_000_000L, CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED));
        assertNotNull(noLimit.future.get());
        assertFalse(torch.future.isDone());
    }

    @Test
    public void resumingExposureResetsIndexAndCancelsThePendingChange() {
        StateQueue exposure = new StateQueue(control, null, InlineExecutor.INSTANCE);
        ExposureCompensationState state = (ExposureCompensationState) exposure.queueKey;
        state.index = 3;
        // The completer of this pending change is parked in separator, where resuming is expected
        // to find and cancel it.
        ListenableFuture pending = CallbackToFutureAdapter.getFuture(c -> exposure.separator = c);
        // Returning false keeps the listener registered, as an unfinished change would be.
        CaptureResultListener listener = r -> false;
        exposure.queue = listener;
        monitor.listeners.add(listener);

        // Pausing alone is expected to leave both the index and the pending change untouched.
        exposure.setPaused(true);
        assertEquals(3, state.index);
        assertFalse(pending.isDone());

        // Resuming resets the index to 0, removes the listener, clears separator and cancels the
        // pending future with CancelledException.
        exposure.setPaused(false);
        assertEquals(0, state.index);
        assertTrue(monitor.listeners.isEmpty());
        assertNull(exposure.separator);
        try {
            pending.get();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ExecutionException && e.getCause() instanceof CancelledException);
        }
    }

    static class BaseQuirk implements Quirk { }

    static class SubQuirk extends BaseQuirk { }

    @Test
    public void quirksAreFoundByExactClassOrContainedBySubclass() {
        TaggedHolder quirks = new TaggedHolder(new ArrayList<>(Arrays.asList(new SubQuirk(), new CaptureQuirk("flash-off"))));
        // findQuirk is expected to match the exact class only, so a SubQuirk does not answer for
        // BaseQuirk, while containsQuirk accepts the subclass.
        assertNull(quirks.findQuirk(BaseQuirk.class));
        assertTrue(quirks.findQuirk(SubQuirk.class) instanceof SubQuirk);
        assertTrue(quirks.containsQuirk(BaseQuirk.class));
        // The capture quirk's string surfaces as target; an empty quirk list gives null.
        assertEquals("flash-off", new DispatchHolder(new CallbackHolder(quirks)).target);
        assertNull(new DispatchHolder(new CallbackHolder(new TaggedHolder(new ArrayList<>()))).target);
    }
}
