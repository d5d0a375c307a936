/*
 * Checks which update flow UpdateHelper starts. FlowActivity records each
 * startIntentSenderForResult call as its request code plus which of the two pending intents it
 * got, and offer builds update info with both intents, a priority and a staleness. The helper is
 * driven either through init, whose answer arrives on the main looper, or by calling its success
 * callback directly.
 */
package app.tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.ArrayList;
import java.util.List;
import app.misc.TaskCallback;
import appupdate.UpdateInfo;
import appupdate.UpdateManager;
import update.UpdateHelper;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    public static class FlowActivity extends Activity {
        final List<String> flows = new ArrayList<>();

        @Override
        public void startIntentSenderForResult(IntentSender sender, int requestCode, Intent fill, int mask, int values, int extra, Bundle options) {
            // Compares with the current static immediate intent, which each offer call replaces.
            flows.add(requestCode + " " + (sender.equals(immediate.getIntentSender()) ? "immediate" : "flexible"));
        }
    }

    /**
     * Static so the nested activity can reach them. Every offer call rebuilds both.
     */
    static PendingIntent immediate, flexible;
    private final FlowActivity activity = Robolectric.buildActivity(FlowActivity.class).get();
    private final UpdateManager manager = new UpdateManager(activity);
    private final UpdateHelper helper = new UpdateHelper(manager);

    private UpdateInfo offer(int priority, Integer stalenessDays) {
        immediate = PendingIntent.getActivity(activity, 1, new Intent("immediate"), PendingIntent.FLAG_IMMUTABLE);
        flexible = PendingIntent.getActivity(activity, 2, new Intent("flexible"), PendingIntent.FLAG_IMMUTABLE);
        UpdateInfo info = new UpdateInfo(activity.getPackageName(), 42, 2);
        info.priority = priority;
        info.stalenessDays = stalenessDays;
        info.immediateIntent = immediate;
        info.flexibleIntent = flexible;
        return info;
    }

    @Test
    public void highPriorityUpdateStartsTheImmediateFlowOnce() {
        // Even with two init calls, a priority 4 offer gives a single immediate flow with request
        // code 100035, and the helper's install listener is registered on the manager.
        manager.info = offer(4, null);
        helper.init(activity);
        helper.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[100035 immediate]", activity.flows.toString());
        assertTrue(manager.listeners.listeners.contains(helper.installListener));
    }

    @Test
    public void lowPriorityFreshUpdateIsFlexibleAndStaleOneImmediate() {
        // A staleness one day below the threshold gives the flexible flow, and a staleness equal
        // to it gives the immediate flow, so reaching the threshold is enough.
        new TaskCallback(0, helper, activity).onSuccess(offer(1, UpdateHelper.stalenessThreshold - 1));
        new TaskCallback(0, helper, activity).onSuccess(offer(1, UpdateHelper.stalenessThreshold));
        assertEquals("[100035 flexible, 100035 immediate]", activity.flows.toString());
    }

    @Test
    public void noActivityOrNoUpdateStartsNothing() {
        // With a null activity, even a priority 4 offer starts nothing.
        new TaskCallback(0, helper, null).onSuccess(offer(4, null));
        helper.init(activity); // the store's default answer: no update
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.flows.isEmpty());
    }
}
