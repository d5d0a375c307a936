/*
 * Bundles many small callbacks into one class: each instance holds a kind and two role-specific
 * objects, payload and extra, and whichever interface method is invoked casts them to the types it
 * needs. Where one interface serves several uses (database work, completion forwarding, starting a
 * future), kind picks the branch; the other methods ignore it. Most methods unpack their pair and
 * forward it: deleting or recording events, launching an in-app update flow, clearing a dedup key,
 * enqueuing named work, gating interstitial ads by counters and time limits, reporting a consent
 * failure, and tying a Completer to camera, surface or coroutine work.
 */
package app.misc;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.IInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.work.WorkRequest;
import androidx.work.multiprocess.parcelable.ParcelableWorkRequest;

import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.ia_2;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.r5_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import adcallback.ShowCallback;
import appupdate.UpdateInfo;
import appupdate.UpdateManager;
import appupdate.UpdateOptions;
import camera.CameraRuntime;
import camera.PrefsUtil;
import usecase.SurfaceRequest;
import camerainit.CameraRunnable;
import checks.NullChecks;
import co.pelnovia.ui.UiTask;
import co.nevisa.commonlib.admob.AdmobController;
import co.nevisa.commonlib.fairbid.AvailabilityListener;
import co.nevisa.commonlib.fairbid.FairbidInterstitial;
import co.nevisa.commonlib.fairbid.FairbidInterstitialListener;
import consent.ConsentError;
import consent.ConsentFailureListener;
import adcallbacks.ConsentListener;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import dedupe.RequestDeduplicator;
import dispatching.DispatchTarget;
import dispatching.Dispatchable;
import effects.ProcessRequest;
import eventmetrics.DropReason;
import executors.InlineExecutor;
import futureadapter.CompletionForwarder;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import futures.FutureResolver;
import futures.FutureChain;
import futures.FutureHelper;
import imaging.CaptureQueue;
import logging.AppLogger;
import parcel.ParcelConverters;
import eventstore.EventStoreDb;
import preview.SurfaceResultCallback;
import preview.TextureViewSurface;
import processing.ImageProcessorWrapper;
import provider.CameraProviderState;
import remote.RemoteCallback;
import remote.RemoteDispatcher;
import remote.WorkManagerBinder;
import requests.FetchRequest;
import scheduling.EventInsert;
import scheduling.EventUploader;
import signal.CancelListener;
import sync.GuardedWork;
import update.InstallListener;
import update.UpdateHelper;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

// One callback object for many uses; kind picks the body where an interface is shared.
public final class TaskCallback implements FutureResolver, CancelListener, RemoteDispatcher, ConsentFailureListener, AvailabilityListener, OnSuccessListener, r5_2, BannerWrapper.OnSizeChangeListener, SettableFuture.Listener, GuardedWork, Dispatchable, Continuation {
    /**
     * Selects the branch in runDatabaseOp, onComplete and startCapture; a value not listed in a
     * switch takes that switch's default branch.
     */
    public final int kind;
    /**
     * First object for the chosen role; its runtime type must match the cast in the method that is
     * called, or a ClassCastException follows.
     */
    public final Object payload;
    /**
     * Second object for the role; in startCapture's default branch it is returned as the future's
     * tag.
     */
    public final Object extra;

    public TaskCallback(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void dispatch(DispatchTarget dispatchReceiver) {
        Dispatchable co = (Dispatchable) payload;
        Dispatchable flow = (Dispatchable) extra;
        // Dispatches payload before extra, both to the same receiver.
        co.dispatch(dispatchReceiver);
        flow.dispatch(dispatchReceiver);
    }

    @Override
    public final Object runDatabaseOp() {
        switch (kind) {
            case 18:
                EventUploader uploader = (EventUploader) payload;
                Iterable set = (Iterable) extra;
                EventStoreDb store = (EventStoreDb) uploader.eventStore;
                // An empty id set is skipped, so no DELETE statement is compiled; otherwise one
                // statement removes all listed events by _id and is closed after it runs.
                if (set.iterator().hasNext()) {
                    String s = "DELETE FROM events WHERE _id in " + EventStoreDb.toIdList(set);
                    SQLiteDatabase connection = store.getDatabase();
                    SQLiteStatement compiledQuery = connection.compileStatement(s);
                    compiledQuery.execute();
                    compiledQuery.close();
                }
                return null;
            default:
                // The default branch records dropped-event counts. Each map entry becomes one
                // EventInsert with its key, its count widened to long and the INVALID_PAYLOD
                // reason, each run in its own transaction, so {"a": 3, "b": 1} gives two inserts.
                EventUploader uploader2 = (EventUploader) payload;
                Map<String, Integer> map = (Map) extra;
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    long count = entry.getValue().intValue();
                    DropReason errorReason = DropReason.INVALID_PAYLOD;
                    String key = entry.getKey();
                    EventStoreDb metricsStore = (EventStoreDb) uploader2.metricsStore;
                    metricsStore.runInTransaction(new EventInsert(key, count, errorReason));
                }
                return null;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        UpdateHelper updateHelperImpl = (UpdateHelper) payload;
        Activity activity = (Activity) extra;
        UpdateInfo it = (UpdateInfo) obj;
        Log.d(UpdateHelper.TAG, "packageName :" + it.packageName + ", availableVersionCode :" + it.availableVersionCode + ", updateAvailability :" + it.updateAvailability + ", installStatus :" + it.installStatus);
        Log.i(UpdateHelper.TAG, "init: " + new Gson().toJson(it));
        InstallListener installStateUpdatedListener = updateHelperImpl.installListener;
        UpdateManager manager = updateHelperImpl.updateManager;
        // The install listener is registered under the manager's lock before any update check, so
        // it is in place whether or not a flow starts below.
        synchronized (manager) {
            manager.listeners.register(installStateUpdatedListener);
        }
        // Only updateAvailability 2 continues. The type is 1 when priority is 3 or more; below
        // that it is 1 only when stalenessDays is present and at least the threshold, else 0. With
        // a threshold of 7, priority 1 with 10 stale days gives 1, and priority 1 with 3 days or
        // none gives 0.
        if (it.updateAvailability == 2) {
            int UPDATE_TYPE_FLEXIBLE;
            if (it.priority < 3) {
                Integer stalenessDays = it.stalenessDays;
                if (stalenessDays == null || stalenessDays.intValue() < UpdateHelper.stalenessThreshold.intValue()) {
                    UPDATE_TYPE_FLEXIBLE = 0;
                } else {
                    UPDATE_TYPE_FLEXIBLE = 1;
                }
            } else {
                UPDATE_TYPE_FLEXIBLE = 1;
            }
            try {
                Log.i(UpdateHelper.TAG, "init: registerListener");
                UpdateManager appUpdateManager = updateHelperImpl.updateManager;
                byte setFlags = (byte) (((((byte) (0 | 1)) | 2) | 2) | 2);
                if (setFlags != 3) {
                    StringBuilder sb = new StringBuilder();
                    if ((setFlags & 1) == 0) {
                        sb.append(" appUpdateType");
                    }
                    if ((setFlags & 2) == 0) {
                        sb.append(" allowAssetPackDeletion");
                    }
                    throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
                }
                UpdateOptions build = new UpdateOptions(UPDATE_TYPE_FLEXIBLE, false);
                // The flow needs an activity, a pending intent for these options and no flow
                // started before. flowStarted is set before the intent is sent, so a later success
                // with the same info does not launch it twice. The result returns to the activity
                // under request code 100035.
                if (activity != null && it.pendingIntentFor(build) != null) {
                    if (!it.flowStarted) {
                        it.flowStarted = true;
                        activity.startIntentSenderForResult(it.pendingIntentFor(build).getIntentSender(), 100035, null, 0, 0, 0, null);
                    }
                }
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the intent is only logged; the install listener stays
                // registered.
                Log.e(UpdateHelper.TAG, "initInAppUpdate: ", e);
            }
        }
    }

    @Override
    public final Object then(Task task) {
        RequestDeduplicator deduplicator = (RequestDeduplicator) payload;
        String key = (String) extra;
        // The key is removed from pending under the deduplicator's lock. The task itself is
        // returned, so the continuation's result is the original task.
        synchronized (deduplicator) {
            deduplicator.pending.remove(key);
        }
        return task;
    }

    @Override
    public final void enqueueWork(IInterface iInterface, RemoteCallback callback) {
        WorkRequest oneTimeWorkRequest = (WorkRequest) payload;
        String workName = (String) extra;

        WorkManagerBinder binder = (WorkManagerBinder) iInterface;
        // The work request is wrapped as a parcelable and marshalled with ParcelConverters before
        // the named-work call on the binder, which also receives the callback.
        binder.enqueueNamedWork(workName, ParcelConverters.marshall(new ParcelableWorkRequest(oneTimeWorkRequest)), callback);
    }

    @Override
    public final void onComplete(Object obj, Throwable error) {

        Object requestId = extra;
        Object callBack = payload;

        // Forwards the result and error unchanged to this kind's handler: 16 goes to
        // MediationManager with a fetch request, 15 to AdDisplay with an activity-provider entry,
        // and any other kind to AdapterPool with a network adapter. obj is cast to the type each
        // one expects.
        switch (kind) {
            case 16:
                MediationManager.a((MediationManager) callBack, (FetchRequest) requestId, (ia_2) obj, error);
                break;
            case 15:
                AdDisplay.a((ActivityProvider) callBack, ((ActivityProvider.a_2) requestId), (Boolean) obj, error);
                break;


            default:
                AdapterPool.a((AdapterPool) callBack, ((NetworkAdapter) requestId), (Boolean) obj, error);
        }
    }

    @Override
    public final void onSizeChange(int i, int i2) {
        BannerView.a((BannerView) payload, (View) extra, i, i2);
    }

    @Override
    public final void cancelAnimator() {
        Animator anim = (Animator) payload;
        androidx.fragment.app.ViewOperation operation = (androidx.fragment.app.ViewOperation) extra;
        NullChecks.checkParameter(operation, "$operation");
        // end() moves the animator to its final state; the cancellation is logged only when
        // verbose logging (level 2) is enabled for the FragmentManager tag.
        anim.end();
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
        }
    }

    @Override
    public final void accept(Object obj) {
        // The accepted value must be an Integer; it is unboxed and forwarded together with the
        // banner options and the activity.
        Banner.a((BannerOptions) payload, (Activity) extra, ((Integer) obj).intValue());
    }

    @Override
    public final void onAvailable(boolean z) {
        String production = (String) payload;
        ShowCallback callBack = (ShowCallback) extra;
        // When no ad is available the callback, if present, gets onUnavailable with an empty
        // message, and nothing else runs.
        if (!z) {
            if (callBack != null) callBack.onUnavailable("");
            return;
        }

        // The shared interstitial instance is created on first use.
        if (FairbidInterstitial.instance == null) {
            FairbidInterstitial.instance = new FairbidInterstitial(0);
        }
        FairbidInterstitial interstitialAd = FairbidInterstitial.instance;
        String str = interstitialAd.tag;
        Log.i(str, "FairbidInterstitial > show exec!");
        try {
            // A target of zero or less turns off showing for this placement name.
            if (interstitialAd.getTarget(production) <= 0) {
                interstitialAd.logFailure("FairbidInterstitial > show > target " + production + " fail >");
                return;
            }
            // A stored time in the future under the placement's key blocks showing until that time
            // passes; the remaining milliseconds are logged.
            if (PrefsUtil.getLong("target_fairbid_interstitial_" + production) > Calendar.getInstance().getTimeInMillis()) {
                Log.e(str, "FairbidInterstitial > show > " + production + " was limited untile developer flurry time.: " + (PrefsUtil.getLong("target_fairbid_interstitial_" + production) - Calendar.getInstance().getTimeInMillis()));
                return;
            }
            // The counter is keyed by the lowercased name and read with a default of 1. It is
            // incremented and saved before the comparison, so every call counts. With nothing
            // stored and a target of 3, the first call saves 2 and returns; the next saves 3 and
            // requests an ad.
            int counter = PrefsUtil.getInt("admobCounter_fairbid_interstitial_" + production.toLowerCase(), 1) + 1;
            PrefsUtil.putInt(counter, "admobCounter_fairbid_interstitial_" + production.toLowerCase());
            int target = interstitialAd.getTarget(production);
            Log.i(str, String.format("FairbidInterstitial > show :name:%s ,i:%s , target:%s", production, counter, target));
            if (counter < target) {
                return;
            }
            String interstitialId = interstitialAd.getConfig().getInterstitial();
            // Names starting with "before" use the config's separate beforeInterstitial id instead
            // of the default one.
            if (production.startsWith("before")) {
                interstitialId = interstitialAd.getConfig().beforeInterstitial;
            }
            // The listener is installed and auto requesting is turned off for this id before the
            // request is sent.
            Interstitial.setInterstitialListener(new FairbidInterstitialListener(interstitialAd, production, callBack));
            Interstitial.disableAutoRequesting(interstitialId);
            Interstitial.request(interstitialId);
        } catch (Exception e) {
            // Any exception in the steps above is logged here, and the callback is not called from
            // this path.
            Log.e(str, "FairbidInterstitial > show: ", e);
        }

    }

    @Override
    public final void onConsentInfoUpdateFailure(ConsentError error) {
        AdmobController admobController = (AdmobController) payload;
        ConsentListener onConsentListener = (ConsentListener) extra;

        String tag = admobController.tag;
        // The failure is logged with its error code and message, then reported as no consent so
        // the listener still gets an answer.
        String string = String.format("AdmobController > init > OnConsentInfoUpdateFailureListener error  > %s: %s", error.errorCode, error.message);
        Log.e(tag, string);
        onConsentListener.onConsent(false);
    }

    @Override
    public final Object startCapture(Completer completer) {
        // Each branch hooks the Completer to work that completes it later and returns a tag that
        // CallbackToFutureAdapter uses to describe the resulting future.
        switch (kind) {
            case 0:
                StillCaptureSubmitter captureNode = (StillCaptureSubmitter) payload;
                CaptureQueue captureQueue = (CaptureQueue) extra;

                // For a still capture, a task carrying the completer is queued on the capture
                // queue.
                captureQueue.submit(new StillCaptureTask(captureNode, completer));
                return "submitStillCapture";

            case 2:
                CameraRuntime cameraX = (CameraRuntime) payload;
                Context applicationContext = (Context) extra;

                Executor executor = cameraX.executor;
                // The start time from elapsedRealtime is passed with the completer into the init
                // runnable, which runs on the runtime's executor.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new CameraRunnable(cameraX, applicationContext, executor, completer, elapsedRealtime, 1));
                return "CameraX initInternal";

            case 3:
                SurfaceRequest surfaceRequest = (SurfaceRequest) payload;
                AtomicReference atomicReference = (AtomicReference) extra;

                // The completer is only stored here; whatever later reads the reference completes
                // the future. The tag includes the request's hash code.
                atomicReference.set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";


            case 4:
                // The process runnable receives the completer and runs on the processor's
                // executor; the tag includes the request's hash code.
                ImageProcessorWrapper processor = (ImageProcessorWrapper) payload;
                ProcessRequest request = (ProcessRequest) extra;

                ((Executor) processor.executor).execute(new ProcessRunnable(processor, request, completer, 5));
                return "InternalImageProcessor#process " + request.hashCode();
            case 5:
                CameraProviderState providerState = (CameraProviderState) payload;
                CameraRuntime cameraRuntime = (CameraRuntime) extra;
                // Under the provider's lock, the existing init future is transformed with a UiTask
                // for the runtime, and a callback completes the completer from that chain. Both
                // steps use the direct executor, so they run on whichever thread finishes the
                // future.
                synchronized (providerState.lock) {
                    FutureChain chain = FutureChain.from(providerState.initFuture);
                    UiTask transform = new UiTask(cameraRuntime, 2);
                    InlineExecutor callbackExecutor = PrefsUtil.directExecutor();
                    FutureHelper.addCallback(FutureHelper.transform(chain, transform, callbackExecutor),
                            new com.fyber.CameraProviderInitCallback(providerState, completer, cameraRuntime, 6, 0), PrefsUtil.directExecutor());
                    return "ProcessCameraProvider-initializeCameraX";
                }

            case 6:
                TextureViewSurface gLView = (TextureViewSurface) payload;
                Surface surface = (Surface) extra;

                // The surface is offered to the pending surface request, and its result callback
                // completes the completer.
                AppLogger.debug("TextureViewImpl", "Surface set on Preview.");
                gLView.surfaceRequest.provideSurface(surface, PrefsUtil.directExecutor(), new SurfaceResultCallback(completer, 1));
                return "provideSurface[request=" + gLView.surfaceRequest + " surface=" + surface + "]";

            default:
                // The default branch ties the completer to the coroutine job's completion and
                // returns extra as the tag.
                Deferred deferred = (Deferred) payload;
                NullChecks.checkParameter(deferred, "$this_asListenableFuture");
                CompletionForwarder listener = new CompletionForwarder(0, completer, deferred);
                ((Job) deferred).invokeOnCompletion(false, true, listener);
                return extra;

        }
    }

}
