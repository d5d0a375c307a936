/*
 * Checks ImageReaderWrapper around a real ImageReader and its static helpers for choosing and
 * narrowing dynamic ranges. The reader test posts one frame through the reader's surface and
 * expects the listener to be told about the wrapper. resolveDynamicRange takes candidates in
 * insertion order and returns the first one that is allowed and compatible with the request.
 * constrain narrows a set in place using a ProfileHolder's constraints and throws when nothing
 * would be left. The last test covers the list callback that strips nulls on success or yields an
 * empty list on failure.
 */
package app.tests.camera2;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.graphics.*;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import java.util.*;
import java.util.concurrent.*;
import app.holder.TaggedHolder;
import app.misc.ImageReaderWrapper;
import camera.*;
import cameracompat.RangeConstraints;
import characteristics.CaptureRequestSource;
import imaging.ImageSource;
import profiles.ProfileHolder;

@RunWith(RobolectricTestRunner.class)
public class ImageReaderWrapperTest {
    static final ColorRange SDR = new ColorRange(1, 8), HLG = new ColorRange(3, 10), HDR10 = new ColorRange(4, 10);

    @Test public void wrapsAndReadsARealImageReader() {
        // 4 by 3 RGBA frames, with at most two images held.
        ImageReaderWrapper reader = new ImageReaderWrapper(ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 2));
        List<ImageSource> told = new ArrayList<>();
        reader.setImageListener(told::add, Runnable::run);
        // No frame has been drawn, so there is nothing to acquire.
        assertNull(reader.acquireNextImage());
        Surface surface = reader.getSurface();
        // Locking and posting a canvas pushes one frame, and the listener runs once the main
        // looper idles.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(reader), told);
        ImageFrame frame = reader.acquireLatestImage();
        assertEquals(4, frame.getWidth());
        frame.close();
        reader.clearListener();
        // After the listener is cleared, first is expected to be true.
        assertTrue(reader.first);
    }

    @Test public void resolvesFirstAllowedCompatibleCandidate() {
        LinkedHashSet<ColorRange> candidates = new LinkedHashSet<>(Arrays.asList(SDR, HLG, HDR10));
        HashSet<ColorRange> allowed = new HashSet<>(Arrays.asList(SDR, HDR10));
        // SDR is allowed but not compatible with this request and HLG is not allowed, so HDR10,
        // third in order, is chosen.
        assertEquals(HDR10, ImageReaderWrapper.resolveDynamicRange(new ColorRange(2, 0), candidates, allowed));
        // The only match, HLG, is not allowed, so nothing is returned.
        assertNull(ImageReaderWrapper.resolveDynamicRange(new ColorRange(3, 10), candidates, allowed));
        assertEquals(HDR10, ImageReaderWrapper.resolveDynamicRange(new ColorRange(0, 0), candidates, allowed));
    }

    @Test public void constrainNarrowsOrThrowsWhenNothingIsLeft() {
        // HDR10 has no partners; every other range is compatible only with itself.
        RangeConstraints constraints = r -> r.equals(HDR10) ? Collections.emptySet() : Collections.singleton(r);
        ProfileHolder profiles = new ProfileHolder(constraints);
        HashSet<ColorRange> set = new HashSet<>(Arrays.asList(HLG, HDR10));
        ImageReaderWrapper.constrain(set, HDR10, profiles);
        // Applying HDR10 and then HLG leaves only HLG.
        ImageReaderWrapper.constrain(set, HLG, profiles);
        assertEquals(Collections.singleton(HLG), set);
        // SDR would leave the set empty, so constrain throws.
        assertThrows(IllegalArgumentException.class, () -> ImageReaderWrapper.constrain(set, SDR, profiles));
    }

    static ProfileHolder profilesOf(CameraCharacteristics c) { return new ProfileHolder(TaggedHolder.fromCharacteristics(new CaptureRequestSource(c)).target); }

    @Test public void constrainUsesTheCamerasOwnConstraints() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ProfileHolder sdrOnly = profilesOf(c);
        // Adds two profile entries to the characteristics, HLG10 with HLG10 as its middle value
        // and HDR10 with zeros.
        shadowOf(c).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, new DynamicRangeProfiles(new long[] {DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0, DynamicRangeProfiles.HDR10, 0, 0}));
        ProfileHolder api33 = profilesOf(c);
        HashSet<ColorRange> set = new HashSet<>(Arrays.asList(SDR, HLG, HDR10));
        ImageReaderWrapper.constrain(set, HDR10, api33);
        ImageReaderWrapper.constrain(set, SDR, api33);
        // Under the camera's own profiles SDR and HDR10 stay together while HLG is dropped.
        assertEquals(new HashSet<>(Arrays.asList(SDR, HDR10)), set);
        ImageReaderWrapper.constrain(set, SDR, sdrOnly);
        assertEquals(Collections.singleton(SDR), set);
        // Once only SDR is left, HDR10 under sdrOnly or HLG under api33 would empty the set, so
        // both throw.
        assertThrows(IllegalArgumentException.class, () -> ImageReaderWrapper.constrain(set, HDR10, sdrOnly));
        assertThrows(IllegalArgumentException.class, () -> ImageReaderWrapper.constrain(set, HLG, api33));
    }

    @Test public void listCallbackDropsNullsOrFailsEmpty() throws Exception {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        // A one-element array carries the completer out of the lambda.
        Object[] c = new Object[1];
        ListenableFuture<Object> result = CallbackToFutureAdapter.getFuture(x -> c[0] = x);
        // The hour-long task is not meant to run; it only lets the test see the cancellation.
        ScheduledFuture<?> timeout = timer.schedule(() -> { }, 1, TimeUnit.HOURS);
        // The non-null items are kept in their order.
        new ImageReaderWrapper(true, c[0], timeout).onSuccess(Arrays.asList("a", null, "b"));
        assertEquals(Arrays.asList("a", "b"), result.get());
        assertTrue(timeout.isCancelled());
        result = CallbackToFutureAdapter.getFuture(x -> c[0] = x);
        // A failure completes the list future with an empty list rather than an error.
        new ImageReaderWrapper(false, c[0], timeout).onFailure(new Exception());
        assertEquals(Collections.emptyList(), result.get());
        timer.shutdown();
    }
}
