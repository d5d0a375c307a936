/*
 * Runs one of many unrelated deferred tasks, picked by kind, with three untyped arguments that
 * each kind casts to its own types. A caller builds it with what, when, where and a kind, and
 * run() performs the matching work. Examples are processing an intent and completing a task,
 * swapping LiveData observers, binding a surface request to a SurfaceView, retrying a rewarded-ad
 * load, loading an emoji font, or registering a capture callback with its executor. Kinds without
 * a case of their own fall to the default intent-processing branch.
 */
package app.misc;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import co.nevisa.commonlib.admob.RewardedAdLoader;
import co.nevisa.commonlib.admob.RewardedAdLoaderState;
import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.adtransparency.interceptors.mintegral.MintegralInterceptor;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.md_2;
import com.fyber.fairbid.nd_2;
import com.fyber.fairbid.sdk.mediation.FairBidListenerHandler;
import com.fyber.fairbid.sdk.mediation.adapter.meta.MetaAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskRunnable implements Runnable {
    // Selects which deferred task run() performs with the three stored arguments.
    public final int kind;
    /**
     * The meaning and type of each argument depend on kind; a mismatched combination fails with
     * ClassCastException in run().
     */
    public final Object what;
    public final Object when;
    public final Object where;

    public TaskRunnable(final Object what, final Object when, final Object where, final int kind) {
        this.kind = kind;
        this.what = what;
        this.when = when;
        this.where = where;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Completing the task source in finally means the task finishes even if processIntent
            // throws, while the exception still propagates out of run().
            default: {
                final messaging.IntentProcessor intentProcessor = (messaging.IntentProcessor) this.what;
                final Intent intent = (Intent) this.when;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.where;
                try {
                    intentProcessor.processIntent(intent);
                }
                finally {
                    taskCompletionSource.setResult(null);
                }
                break;
            }
            // Cases 18, 15, 16, 17, 14 and 19 pass the three arguments in order to ad-mediation
            // helpers. Those that return instead of break behave the same, as nothing follows the
            // switch.
            case 18: {
                final FetchOptions fetchOptions = (FetchOptions) this.what;
                final md_2 metaBannerRequest = (md_2) this.when;
                final SettableFuture settableFuture = (SettableFuture) this.where;
                MetaAdapter.a(fetchOptions, metaBannerRequest, settableFuture);
                break;
            }
            case 15: {
                MintegralInterceptor.a((String) this.what, (Constants.AdType) this.when, (MetadataStore.MetadataCallback) this.where);
                break;
            }
            case 6: {
                final app.camera.EventDispatcher eventDispatcher = (app.camera.EventDispatcher) this.what;
                final app.tasks2.KeyedEvent key = (app.tasks2.KeyedEvent) this.when;
                eventDispatcher.dispatch(key, (Map.Entry) this.where);
                break;
            }
            case 7: {
                final preview.SurfaceHolderOwner owner = (preview.SurfaceHolderOwner) this.what;
                final usecase.SurfaceRequest surfaceRequest = (usecase.SurfaceRequest) this.when;
                final app.tasks2.TaskDispatcher taskDispatcher = (app.tasks2.TaskDispatcher) this.where;
                // reset() runs first, before the invalidated flag is checked. An invalidated
                // callback clears its flag, cancels the new request and completes its completer
                // with null. Otherwise the request, dispatcher and target size are stored and
                // provided is cleared.
                final preview.SurfaceViewImpl callback = owner.requestCallback;
                callback.reset();
                if (callback.invalidated) {
                    callback.invalidated = false;
                    surfaceRequest.cancel();
                    surfaceRequest.completer.set(null);
                }
                else {
                    callback.request = surfaceRequest;
                    callback.dispatcher = taskDispatcher;
                    final Size size = surfaceRequest.resolution;
                    callback.targetSize = size;
                    callback.provided = false;
                    if (!callback.tryComplete()) {
                        logging.AppLogger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                        // When tryComplete fails, the holder is fixed to the requested resolution,
                        // for example 1920x1080, so the SurfaceView is asked for a surface of that
                        // size.
                        callback.owner.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    }
                }
                break;
            }
            case 5: {
                com.google.android.gms.internal.ads.a_2.C(((app.camera.ErrorWrapper) this.what).cause);
                throw null;
            }
            case 16: {
                com.fyber.fairbid.common.concurrency.a_2.a((List) this.what, (AtomicInteger) this.when, (SettableFuture) this.where);
                break;
            }
            case 4: {
                final support.ToggleHolder toggleHolder = (support.ToggleHolder) this.what;
                final Runnable onEnabled = (Runnable) this.when;
                final Runnable onDisabled = (Runnable) this.where;
                // Exactly one of the two runnables runs, chosen by the flag at run time.
                if (toggleHolder.enabled) {
                    onEnabled.run();
                }
                else {
                    onDisabled.run();
                }
                break;
            }
            case 17: {
                FairBidListenerHandler.a((MediationStartedListener) this.what, (String) this.when, (com.fyber.fairbid.t0_2) this.where);
                return;
            }
            case 3: {
                final observers.LiveDataHolder liveDataHolder = (observers.LiveDataHolder) this.what;
                final camera.LiveDataObserver cameraStateValue = (camera.LiveDataObserver) this.when;
                final camera.LiveDataObserver cameraStateValue2 = (camera.LiveDataObserver) this.where;
                // The old observer is removed before the new one is added, so only one stays
                // attached. observeForever must run on the main thread.
                if (cameraStateValue != null) {
                    ((androidx.lifecycle.MutableLiveData) liveDataHolder.liveData).removeObserver(cameraStateValue);
                }
                ((androidx.lifecycle.MutableLiveData) liveDataHolder.liveData).observeForever(cameraStateValue2);
                break;
            }
            case 14: {
                final BannerView bannerView = (BannerView) this.what;
                final BannerWrapper bannerWrapper = (BannerWrapper) this.when;
                final AdDisplay adDisplay = (AdDisplay) this.where;
                BannerView.a(bannerView, bannerWrapper, adDisplay);
                return;
            }
            case 13: {
                final RewardedAdLoader rewardedAdLoader = (RewardedAdLoader) this.what;
                final String adUnitId = (String) this.when;
                final AdRequest adRequest = (AdRequest) this.where;
                final RewardedAdLoaderState state = rewardedAdLoader.state;
                final StringBuilder sb = new StringBuilder("onAdFailedToLoad: retrying to load rewarded ad... attempt:");
                // The log shows the attempt number before the count is bumped: with retryCount 0
                // it logs attempt:1, calls load, and then retryCount becomes 1.
                sb.append(state.retryCount + 1);
                Log.i(state.tag, sb.toString());
                RewardedAd.load(state.context, adUnitId, adRequest, state.loadCallback);
                state.retryCount++;
                break;
            }
            case 10: {
                final View view = (View) this.when;
                final Rect rect = (Rect) this.where;
                // Writes the view's on-screen bounds into rect.
                androidx.fragment.app.TransitionBounds.getBoundsOnScreen(view, rect);
                break;
            }
            case 9: {
                final List awaitingContainerChanges = (List) this.what;
                final androidx.fragment.app.ViewOperation operation = (androidx.fragment.app.ViewOperation) this.when;
                // The operation is removed before its final state is applied, so a second run with
                // the same operation finds it absent and does nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation);
                    androidx.fragment.app.EffectsContainer.applyFinalState(operation);
                    break;
                }
                break;
            }
            case 8: {
                final emoji.EmojiLoader emojiLoader = (emoji.EmojiLoader) this.what;
                final loader.FontRequestCallback fontRequestCallback = (loader.FontRequestCallback) this.when;
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.where;
                try {
                    // A null result is thrown as a RuntimeException and caught below, so every
                    // failure takes one path: the callback's onFailed, then shutting down the
                    // executor.
                    final fontload.FontRequestResult fontRequestResult = fontrequests.FontProviderResolver.resolve(emojiLoader.context);
                    if (fontRequestResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    final fontload.FontRequestState fontRequestState = (fontload.FontRequestState) fontRequestResult.loader;
                    // The loader state's executor is set under its lock before load is started.
                    synchronized (fontRequestState.lock) {
                        fontRequestState.executor = threadPoolExecutor;
                    }
                    fontRequestResult.loader.load(new fontload.FontCallbackWrapper(fontRequestCallback, threadPoolExecutor));
                }
                catch (final Throwable t) {
                    fontRequestCallback.onFailed(t);
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            case 12: {
                throw null;
            }
            case 19: {
                final FetchOptions fetchOptions = (FetchOptions) this.what;
                final nd_2 metaFullscreenRequest = (nd_2) this.when;
                final SettableFuture settableFuture = (SettableFuture) this.where;
                MetaAdapter.a(fetchOptions, metaFullscreenRequest, settableFuture);
                return;
            }
            case 1: {
                // Forwards the surface-prepared event to the wrapped callback.
                final compat.SessionCallbackWrapper sessionConfigHolder = (compat.SessionCallbackWrapper) this.what;
                final CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) this.when;
                final Surface surface = (Surface) this.where;
                session.CaptureSessionConfigurer.onSurfacePrepared(sessionConfigHolder.callback, cameraCaptureSession, surface);
                break;
            }
            case 20: {
                final Callable callable = (Callable) this.what;
                final Executor executor = (Executor) this.when;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.where;
                // call() must return a Task, and its continuation runs on the executor with a
                // TaskFactory built from the completion source. Any exception from call(),
                // including a failed cast, fails the completion source instead.
                try {
                    ((Task) callable.call()).continueWith(executor, new tasks.TaskFactory(1, taskCompletionSource));
                }
                catch (Exception exception) {
                    taskCompletionSource.setException(exception);
                }
                break;
            }
            case 11: {
                final androidx.fragment.app.EffectsContainer fragmentTransitionManager = (androidx.fragment.app.EffectsContainer) this.what;
                final View view = (View) this.when;
                final androidx.fragment.app.SpecialEffect animationInfo = (androidx.fragment.app.AnimationEffect) this.where;
                // The view transition ends before the effect is marked complete.
                fragmentTransitionManager.a.endViewTransition(view);
                animationInfo.complete();
                break;
            }
            case 0: {
                final CaptureSessionHolder captureSessionHolder = (CaptureSessionHolder) this.what;
                final Executor executor = (Executor) this.when;
                final camera.CaptureCallback callback = (camera.CaptureCallback) this.where;
                // The callback goes into the registry's set and into the map from callback to
                // executor. Registering the same callback again leaves the set unchanged and
                // replaces its executor.
                final CallbackRegistry registry = captureSessionHolder.callbackRegistry;
                ((Set) registry.callbacks).add(callback);
                ((Map) registry.executors).put((Object) callback, (Object) executor);
                break;
            }
        }
    }
}
