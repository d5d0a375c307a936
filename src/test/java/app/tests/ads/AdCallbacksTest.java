/*
 * Robolectric tests of ad and consent callbacks: per-placement interstitial counting stored in
 * MMKV, retry logging for rewarded loads, consent answers and request de-duplication. setUp
 * initializes MMKV and clears the shared interstitial singleton, and target builds a fresh one, so
 * a test does not reuse another's instance. events records what the show callback reports.
 */
package app.tests.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.consent_sdk.zza;
import com.tencent.mmkv.MMKV;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import dedupe.RequestDeduplicator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.util.ArrayList;
import java.util.List;
import adcallback.ShowCallback;
import adcallbacks.ConsentListener;
import app.misc.TaskCallback;
import app.misc.TaskRunnable;
import app.tasks2.TaskDispatcher;
import co.nevisa.commonlib.admob.AdmobConsent;
import co.nevisa.commonlib.admob.AdmobController;
import co.nevisa.commonlib.admob.RewardedAdLoader;
import co.nevisa.commonlib.fairbid.FairbidInterstitial;
import consent.ConsentError;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Records only the two callbacks the assertions check, as strings such as "request main-id".
     */
    private final ShowCallback show = new ShowCallback() {
        public void onRequestStart(String placementId) { events.add("request " + placementId); }
        public void onUnavailable(String reason) { events.add("unavailable " + reason); }
    };

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FairbidInterstitial.instance = null;
    }

    /**
     * Stores the placement's target count under its MMKV key, then replaces the singleton and sets
     * its main and before ids.
     */
    private void target(String name, int target) {
        MMKV.defaultMMKV().encode("fairbid_interstitial_target_" + name, target);
        FairbidInterstitial.instance = new FairbidInterstitial(0);
        FairbidInterstitial.instance.getConfig().interstitial = "main-id";
        FairbidInterstitial.instance.getConfig().beforeInterstitial = "before-id";
    }

    private void show(String name, boolean available) {
        // Drives one show attempt for the placement through the callback's availability answer.
        new TaskCallback(0, name, show).onAvailable(available);
    }

    @Test
    public void interstitialIsRequestedOnceTheCounterReachesTheTarget() {
        // With target 3, the first show leaves the stored counter at 2 and requests nothing. The
        // second show requests the main id.
        target("home", 3);
        show("home", true);
        assertEquals(2, MMKV.defaultMMKV().decodeInt("admobCounter_fairbid_interstitial_home", 0));
        assertTrue(events.isEmpty());
        show("home", true);
        assertEquals("request main-id", events.get(0));
    }

    @Test
    public void beforePlacementsUseTheBeforeId() {
        // A placement whose name starts with before_ requests the before id on the first show when
        // the target is 1.
        target("before_x", 1);
        show("before_x", true);
        assertEquals("request before-id", events.get(0));
    }

    @Test
    public void notBeforeTimeZeroTargetAndUnavailabilityBlockTheRequest() {
        // later has a not-before time one minute ahead, and off has target 0, so neither requests
        // anything. Only the unavailable answer is reported, with an empty reason.
        target("later", 1);
        MMKV.defaultMMKV().encode("target_fairbid_interstitial_later", System.currentTimeMillis() + 60_000);
        show("later", true);
        target("off", 0);
        show("off", true);
        assertTrue(events.isEmpty());
        show("off", false);
        assertEquals("[unavailable ]", events.toString());
    }

    @Test
    public void rewardedRetryLogsTheNextAttemptAndCountsIt() {
        // One run of the retry task for ad unit "unit" raises retryCount to 1 and logs a line
        // ending in attempt:1.
        RewardedAdLoader loader = new RewardedAdLoader(RuntimeEnvironment.getApplication());
        new TaskRunnable(loader, "unit", new AdRequest.Builder().build(), 13).run();
        assertEquals(1, loader.state.retryCount);
        assertTrue(ShadowLog.getLogsForTag("RewardedAdLoader").get(0).msg.endsWith("attempt:1"));
    }

    @Test
    public void consentFailureAnswersNoAndSuccessFinishesTheFlow() {
        // Expected answers in order: the update failure gives false, and the first success gives
        // true. With requests disallowed, a form is needed, its load fails, and that gives false.
        List<Boolean> answers = new ArrayList<>();
        new TaskCallback(0, AdmobController.getInstance(), (ConsentListener) answers::add)
                .onConsentInfoUpdateFailure(new ConsentError(1, "offline"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TaskDispatcher success = new TaskDispatcher(new AdmobConsent(), activity, (ConsentListener) answers::add, 0);
        success.onConsentInfoUpdateSuccess();
        zza.zza(activity).zzb().requestAllowed = false;
        success.onConsentInfoUpdateSuccess(); // a form is needed: its load fails and ends the flow
        zza.zza(activity).zzb().requestAllowed = true;
        assertEquals("[false, true, false]", answers.toString());
    }

    @Test
    public void finishedRequestKeyIsDropped() throws Exception {
        // While the first task is pending, the same key returns the same object and the second
        // supplier, which would throw, is never called. After the result is set and the main
        // looper runs the completion, the key is gone, so the third start yields a new object.
        RequestDeduplicator deduplicator = new RequestDeduplicator();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Object first = deduplicator.start("token", source::getTask);
        assertTrue(first == deduplicator.start("token", () -> { throw new AssertionError(); }));
        source.setResult("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(deduplicator.pending.get("token"));
        assertFalse(first == deduplicator.start("token", () -> Tasks.forResult("u")));
    }
}
