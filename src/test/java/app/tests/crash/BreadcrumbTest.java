/*
 * Checks that a breadcrumb recorded on DispatchHolder reaches CrashlyticsController's log through
 * a BreadcrumbHandler. Also checks how buildRolloutsState treats the holder's first constructor
 * argument. The controller writes on a single-thread executor, so record waits on that executor
 * before any test reads the log.
 */
package app.tests.crash;

import static org.junit.Assert.*;

import android.os.Bundle;
import app.bridge.DispatchHolder;
import crashlytics.BreadcrumbHandler;
import crashlytics.CrashlyticsController;
import crashlytics.CrashlyticsCore;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreadcrumbTest {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final CrashlyticsController controller = new CrashlyticsController(worker);

    private void record(boolean receiver) throws Exception {
        // The cast picks the Object overload. buildRolloutsState on a holder built this way
        // throws, as the last test shows.
        DispatchHolder source = new DispatchHolder((Object) null, 7);
        source.setAnalyticsReceiver(new BreadcrumbHandler(new CrashlyticsCore(controller)));
        // Setting the receiver and then clearing it checks that a receiver set back to null drops
        // the event, not just one that was never set.
        if (!receiver) source.setAnalyticsReceiver(null);
        Bundle bundle = new Bundle();
        bundle.putString("item", "pro");
        bundle.putInt("count", 2);
        source.recordBreadcrumb(bundle, "purchase");
        // An empty task queued behind the write. Waiting on it means the write has run, because
        // one thread takes tasks in order.
        worker.submit(() -> { }).get(); // the write runs on the worker
    }

    @Test
    public void eventReachesTheWorkerAsBreadcrumb() throws Exception {
        record(true);
        String entry = controller.log.get(0);
        // The entry must be a number, the $A$ marker, then JSON with the event name and a
        // parameters object. The order of the parameters is left open and checked on the next
        // line.
        assertTrue(entry, entry.matches("\\d+ \\$A\\$:\\{\"name\":\"purchase\",\"parameters\":\\{.*}}"));
        assertTrue(entry.contains("\"item\":\"pro\"") && entry.contains("\"count\":2"));
    }

    @Test
    public void noReceiverNoBreadcrumb() throws Exception {
        record(false);
        assertTrue(controller.log.isEmpty());
    }

    @Test
    public void rolloutsStateNeedsAssignments() {
        // An empty list counts as present; only null triggers the missing-property error.
        assertEquals(Collections.emptyList(), new DispatchHolder(Collections.emptyList(), 7).buildRolloutsState().rolloutAssignments);
        try {
            new DispatchHolder((Object) null, 7).buildRolloutsState();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: rolloutAssignments", e.getMessage());
        }
    }
}
