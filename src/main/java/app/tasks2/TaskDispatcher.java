/*
 * Stores, reads and reports analytics events in SQLite, updates a camera preview's transform, and
 * forwards ad, consent and capture callbacks. TaskDispatcher does all of this with one shape:
 * three untyped slots plus a kind tag, and each callback casts the slots to what its branch
 * expects. On the event path, storeEvent builds a kind-14 instance and runs it inside the store's
 * transaction. That insert writes rows into transport_contexts, events, event_payloads and
 * event_metadata, which kind 16 later reads back into StoredEvent objects. The default branch of
 * apply turns dropped-event counts, global state and database size into a MetricsSnapshot.
 */
package app.tasks2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.util.Size;

import preview.PreviewView;

import adcallbacks.ConsentListener;
import adcallbacks.EndListener;
import adcallbacks.LoadListener;

import futures.FutureChain;

import builders.EventBuilder;

import cameracore.CameraInfoHolder;
import cameracore.CaptureStateSource;
import camera.LiveDataObserver;

import cameratasks.FallbackTask;
import app.misc.RenderTask;
import app.misc.StateQueue;

import clock.ClockSource;

import co.nevisa.commonlib.admob.AdmobAdController;
import co.nevisa.commonlib.admob.AdmobConsent;
import co.nevisa.commonlib.admob.AdmobNativeLoader;
import co.nevisa.commonlib.admob.ConsentCompletion;
import co.nevisa.commonlib.fairbid.AvailabilityListener;
import co.nevisa.commonlib.fairbid.FairBidManager;

import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.o8_2;
import com.fyber.fairbid.sh_2;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzcr;

import consent.ConsentUpdateListener;

import dispatch.EventDispatchContext;

import encoding.EncodingName;

import eventmetrics.DropReason;
import eventmetrics.DroppedEvent;
import eventmetrics.DroppedEventGroup;
import eventmetrics.GlobalMetrics;
import eventmetrics.MetricsSnapshot;
import eventmetrics.MetricsState;
import eventmetrics.TimeWindow;

import eventpriority.PriorityMapping;

import events.EventPayload;
import events.EventRecord;
import events.TransportContext;

import eventstore.DeleteRetryAction;
import eventstore.EventStoreDb;
import eventstore.EventStoreListener;
import eventstore.PayloadReader;
import eventstore.StoreLimits;
import eventstore.StoredEvent;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import futures.FutureResolver;

import holders.WindowBuilder;

import logging.AppLogger;

import logutil.LogUtils;

import app.camera.EventDispatcher;

import observers.LiveDataHolder;

import preview.CaptureCallback;
import preview.PreviewHolder;
import preview.PreviewStreamState;
import preview.SurfaceHolderOwner;
import preview.SurfaceViewOwner;
import preview.TransformState;

import app.tasks.DispatchRunnable;

import scheduling.EventInsert;
import scheduling.EventSink;

import showcallbacks.Callback;

import surface.GlConfig;
import camera.PrefsUtil;
import usecase.SurfaceRequest;
import surface.TransformInfo;
import surface.TransformInfoListener;

import sync.GuardedSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Slot types are checked only when a callback fires, so an instance built with the wrong kind or
 * slot order fails there with a ClassCastException, not at construction.
 */
public final class TaskDispatcher implements FutureResolver, TransformInfoListener, ConsentUpdateListener, LoadListener, NativeAd.OnNativeAdLoadedListener, AvailabilityListener, o8_2, SettableFuture.Listener, GuardedSection, EventStoreListener {
   /**
    * Picks the branch in apply, onLoaded, startCapture and onComplete; any value without its own
    * case runs the default branch with that branch's casts.
    */
   public final int kind;
   /**
    * The three slots are final and set only by the constructor; each branch below gives them their
    * types by casting.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * kind is the last argument, as in storeEvent's new TaskDispatcher(store, record, context, 14).
    */
   public TaskDispatcher(final Object first, final Object second, final Object third, final int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void onCheckResult(final boolean available) {
      String placementId = (String) this.first;
      ShowOptions options = (ShowOptions) this.second;
      Callback callback = (Callback) this.third;
      if (available) {
         if (FairBidManager.instance == null) {
            FairBidManager.instance = new FairBidManager(1);
         }
         FairBidManager.instance.show(placementId, options, callback);
      } else {
         callback.onUnavailable("");
      }
   }

   @Override
   public final Object apply(final Object input) {
      switch (this.kind) {
         case 9:
            // Unboxing means a null input throws NullPointerException before the call is made.
            return MediationManager.a((MediationRequest) this.first, (MediationManager) this.second, (Constants.AdType) this.third, ((Integer) input).intValue());
         case 14: {
            EventStoreDb store = (EventStoreDb) this.first;
            EventRecord record = (EventRecord) this.second;
            TransportContext context = (TransportContext) this.third;
            SQLiteDatabase database = (SQLiteDatabase) input;
            long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
            // Size is page_size times page_count, both read through store.getDatabase(); for
            // example, 4096-byte pages times 2500 pages is 10,240,000 bytes.
            long databaseSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
            StoreLimits limits = store.limits;
            Long result;
            // At or above the limit nothing is inserted: a CACHE_FULL drop with count 1 is
            // recorded for the transport name, and -1 is returned in place of a row id.
            if (databaseSize >= limits.maxStorageBytes) {
               store.runInTransaction(new EventInsert(record.transportName, 1L, DropReason.CACHE_FULL));
               result = -1L;
            } else {
               // Reuses the row id of a matching transport context; otherwise inserts one with
               // next_request_ms 0, adding extras as Base64 with flag 0 only when extras is
               // non-null.
               Long existingContextId = EventStoreDb.getTransportContextId(database, context);
               long contextId;
               if (existingContextId != null) {
                  contextId = existingContextId;
               } else {
                  ContentValues contextValues = new ContentValues();
                  contextValues.put("backend_name", context.backendName);
                  contextValues.put("priority", PriorityMapping.toValue(context.priority));
                  contextValues.put("next_request_ms", 0);
                  byte[] extras = context.extras;
                  if (extras != null) {
                     contextValues.put("extras", Base64.encodeToString(extras, 0));
                  }

                  // The row id returned here becomes the context_id of the event row.
                  contextId = database.insert("transport_contexts", (String) null, contextValues);
               }

               byte[] payload = record.payload.bytes;
               int maxBlobBytes = limits.maxBlobBytes;
               boolean inline;
               // A payload exactly maxBlobBytes long is still inline; only longer payloads are
               // split into chunks.
               if (payload.length <= maxBlobBytes) {
                  inline = true;
               } else {
                  inline = false;
               }

               ContentValues eventValues = new ContentValues();
               eventValues.put("context_id", Long.valueOf(contextId));
               eventValues.put("transport_name", record.transportName);
               eventValues.put("timestamp_ms", Long.valueOf(record.timestampMs));
               eventValues.put("uptime_ms", Long.valueOf(record.uptimeMs));
               eventValues.put("payload_encoding", record.payload.encoding.name);
               eventValues.put("code", record.code);
               eventValues.put("num_attempts", 0);
               eventValues.put("inline", inline);
               // A chunked event keeps an empty payload blob in its row; its bytes go to
               // event_payloads, keyed by this event's id.
               eventValues.put("payload", inline ? payload : new byte[0]);
               long eventId = database.insert("events", (String) null, eventValues);
               if (!inline) {
                  // Payloads above the inline limit are stored as numbered chunks.
                  int chunkCount = (int) Math.ceil((double) payload.length / maxBlobBytes);

                  // For a 2500-byte payload with maxBlobBytes 1000, chunkCount is 3 and the chunks
                  // are bytes 0 to 1000, 1000 to 2000 and 2000 to 2500, numbered 1 to 3; Math.min
                  // shortens the last chunk.
                  for (int sequence = 1; sequence <= chunkCount; ++sequence) {
                     byte[] chunk = Arrays.copyOfRange(payload, (sequence - 1) * maxBlobBytes, Math.min(sequence * maxBlobBytes, payload.length));
                     ContentValues chunkValues = new ContentValues();
                     chunkValues.put("event_id", Long.valueOf(eventId));
                     chunkValues.put("sequence_num", sequence);
                     chunkValues.put("bytes", chunk);
                     database.insert("event_payloads", (String) null, chunkValues);
                  }
               }

               // Writes one event_metadata row per entry; keys and values are cast to String, so
               // any other type throws and the insert fails.
               for (Iterator iterator = Collections.unmodifiableMap(record.metadata).entrySet().iterator(); iterator.hasNext();) {
                  Map.Entry entry = (Map.Entry) iterator.next();
                  ContentValues metadataValues = new ContentValues();
                  metadataValues.put("event_id", Long.valueOf(eventId));
                  metadataValues.put("name", (String) entry.getKey());
                  metadataValues.put("value", (String) entry.getValue());
                  database.insert("event_metadata", (String) null, metadataValues);
               }

               // The event row id is the transaction's result; storeEvent unboxes it.
               result = eventId;
            }

            return result;
         }
         case 15: {
            EventStoreDb store = (EventStoreDb) this.first;
            String updateSql = (String) this.second;
            String selectSql = (String) this.third;
            SQLiteDatabase database = (SQLiteDatabase) input;
            // The steps run in a fixed order: updateSql executes first, then the selectSql cursor
            // goes to DeleteRetryAction, and only then are events removed by attempt count.
            database.compileStatement(updateSql).execute();
            EventStoreDb.tryWithCursor(database.rawQuery(selectSql, (String[]) null), new DeleteRetryAction(store, 2));
            // The bound is inclusive: an event with 16 attempts is deleted, one with 15 is kept.
            database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }
         case 16: {
            EventStoreDb store = (EventStoreDb) this.first;
            List events = (List) this.second;
            TransportContext context = (TransportContext) this.third;
            Cursor cursor = (Cursor) input;

            // Reads columns by position: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
            // encoding, 5 inline payload, 6 code, 7 inline flag. The select that feeds this cursor
            // must keep that order.
            while (cursor.moveToNext()) {
               long eventId = cursor.getLong(0);
               boolean inline = cursor.getInt(7) != 0;
               EventBuilder builder = new EventBuilder(4);
               builder.metadata = new HashMap<>();
               String transportName = cursor.getString(1);
               // A null transport name aborts the whole read; events already added to the list
               // stay there.
               if (transportName == null) {
                  throw new NullPointerException("Null transportName");
               }

               builder.transportName = transportName;
               builder.timestampMs = cursor.getLong(2);
               builder.uptimeMs = cursor.getLong(3);
               if (inline) {
                  String encodingName = cursor.getString(4);
                  // A null encoding column falls back to EventStoreDb.DEFAULT_ENCODING, and the
                  // same rule applies to chunked payloads.
                  builder.setPayload(new EventPayload(encodingName == null ? EventStoreDb.DEFAULT_ENCODING : new EncodingName(encodingName), cursor.getBlob(5)));
               } else {
                  String encodingName = cursor.getString(4);
                  // Rebuilds a chunked payload by querying event_payloads for this id, ordered by
                  // sequence_num, so the chunks arrive in the order the kind-14 branch numbered
                  // them.
                  builder.setPayload(new EventPayload(encodingName == null ? EventStoreDb.DEFAULT_ENCODING : new EncodingName(encodingName),
                        (byte[]) EventStoreDb.tryWithCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                        new String[]{String.valueOf(eventId)}, (String) null, (String) null, "sequence_num"), new PayloadReader(6))));
               }

               // code is set only when the column is not SQL NULL, because getInt would read a
               // NULL as 0.
               if (!cursor.isNull(6)) {
                  builder.code = cursor.getInt(6);
               }

               EventRecord record = builder.build();
               // Results are appended to the caller's list, and this branch returns null.
               events.add(new StoredEvent(eventId, context, record));
            }

            return null;
         }
         default: {
            EventStoreDb store = (EventStoreDb) this.first;
            Map groups = (Map) this.second;
            EventDispatcher collector = (EventDispatcher) this.third;
            Cursor cursor = (Cursor) input;

            // Each row carries a name, a numeric reason code and a dropped count.
            while (cursor.moveToNext()) {
               String name = cursor.getString(0);
               int reasonCode = cursor.getInt(1);
               // Code 0 and any unmatched code give REASON_UNKNOWN. For example, code 2 becomes
               // CACHE_FULL, while code 9 logs a warning and stays REASON_UNKNOWN.
               DropReason reason = DropReason.REASON_UNKNOWN;
               if (reasonCode != 0) {
                  if (reasonCode == 1) {
                     reason = DropReason.MESSAGE_TOO_OLD;
                  } else if (reasonCode == 2) {
                     reason = DropReason.CACHE_FULL;
                  } else if (reasonCode == 3) {
                     reason = DropReason.PAYLOAD_TOO_BIG;
                  } else if (reasonCode == 4) {
                     reason = DropReason.MAX_RETRIES_REACHED;
                  } else if (reasonCode == 5) {
                     reason = DropReason.INVALID_PAYLOD;
                  } else if (reasonCode == 6) {
                     reason = DropReason.SERVER_ERROR;
                  } else {
                     LogUtils.logWarning("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                  }
               }

               long droppedCount = cursor.getLong(2);
               // Groups rows by name, so a name seen twice gets two DroppedEvent entries in row
               // order.
               if (!groups.containsKey(name)) {
                  groups.put(name, new ArrayList<>());
               }

               ((List) groups.get(name)).add(new DroppedEvent(droppedCount, reason));
            }

            // Each group wraps its list in an unmodifiable view and appends it to the collector's
            // droppedGroups.
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
               new ArrayList<>();
               String name = (String) entry.getKey();
               List dropped = (List) entry.getValue();
               DroppedEventGroup group = new DroppedEventGroup(name, Collections.unmodifiableList(dropped));
               ((List) collector.droppedGroups).add(group);
            }

            // The time is read before the transaction, and GlobalMetrics pairs it with the stored
            // last upload time.
            long now = ((ClockSource) store.clock).getTime();
            SQLiteDatabase database = store.getDatabase();
            database.beginTransaction();
            GlobalMetrics globalMetrics;
            try {
               // Reads only the first state row. The transaction is marked successful only if that
               // read completes, and the cursor is closed even when the read throws.
               Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
               try {
                  stateCursor.moveToNext();
                  long lastUploadMs = stateCursor.getLong(0);
                  globalMetrics = new GlobalMetrics(lastUploadMs, now);
               } finally {
                  stateCursor.close();
               }

               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            collector.globalMetrics = globalMetrics;
            // The storage figure compares the current database size with
            // StoreLimits.DEFAULT.maxStorageBytes, not with the store.limits that the kind-14
            // insert checks.
            WindowBuilder windowBuilder = new WindowBuilder(12, 0);
            long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
            long databaseSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
            long maxStorageBytes = StoreLimits.DEFAULT.maxStorageBytes;
            windowBuilder.value = new TimeWindow(databaseSize, maxStorageBytes);
            collector.storageState = new MetricsState((TimeWindow) windowBuilder.value);
            collector.namespace = (String) store.nameSupplier.get();
            // The snapshot is built from the collector's fields, which also stay set on the
            // collector after the call returns.
            return new MetricsSnapshot((GlobalMetrics) collector.globalMetrics, Collections.unmodifiableList((List) collector.droppedGroups), (MetricsState) collector.storageState, (String) collector.namespace);
         }
      }
   }

   @Override
   public final void onTransformChanged(final TransformInfo info) {
      PreviewHolder holder = (PreviewHolder) this.first;
      CameraInfoHolder camera = (CameraInfoHolder) this.second;
      SurfaceRequest request = (SurfaceRequest) this.third;
      AppLogger.debug("PreviewView", "Preview transformation info updated. " + info);
      Integer lensFacing = camera.getCameraInfo().getLensFacing();
      boolean frontCamera;
      // A null lens facing and a value of 0 are both treated as front-facing; every other value is
      // not.
      if (lensFacing == null) {
         AppLogger.warn("PreviewView", "The lens facing is null, probably an external.");
         frontCamera = true;
      } else if (lensFacing.intValue() != 0) {
         frontCamera = false;
      } else {
         frontCamera = true;
      }

      PreviewView previewView = holder.previewView;
      TransformState transform = previewView.transform;
      Size resolution = request.resolution;
      AppLogger.debug("PreviewTransform", "Transformation info set: " + info + " " + resolution + " " + frontCamera);
      transform.cropRect = info.cropRect;
      transform.rotationDegrees = info.rotationDegrees;
      int targetRotation = transform.targetRotation = info.targetRotation;
      transform.resolution = resolution;
      transform.frontCamera = frontCamera;
      transform.hasCameraTransform = info.hasCameraTransform;
      transform.sensorToBufferTransform = info.sensorToBufferTransform;
      // Display rotation is used when targetRotation is -1, or when the implementation is a
      // SurfaceViewOwner; with a known target rotation and any other or null implementation, it is
      // turned off.
      if (targetRotation != -1) {
         SurfaceHolderOwner implementation = previewView.implementation;
         if (implementation == null || !(implementation instanceof SurfaceViewOwner)) {
            previewView.useDisplayRotation = false;
         } else {
            previewView.useDisplayRotation = true;
         }
      } else {
         previewView.useDisplayRotation = true;
      }

      // The redraw runs only after every transform field and the rotation flag are updated.
      previewView.redrawPreview();
   }

   @Override
   public final void onLoaded(final Object result) {
      switch (this.kind) {
         case 5:
            AdmobAdController controller = (AdmobAdController) this.first;
            EndListener endListener = (EndListener) this.second;
            String adUnitId = (String) this.third;
            if (result == null) {
               if (endListener != null) {
                  endListener.onEnd(false);
               }
            } else {
               controller.loadAd(adUnitId, endListener);
            }
            break;
         default:
            ((AdmobNativeLoader) this.first).loadNative((String) this.second, (LoadListener) this.third);
      }

   }

   @Override
   public final Object startCapture(final Completer completer) {
      switch (this.kind) {
         case 0:
            processing.SurfaceProcessor runner = (processing.SurfaceProcessor) this.first;
            GlConfig config = (GlConfig) this.second;
            processing.GlRenderer state = (processing.GlRenderer) this.third;
            // Kind 0 schedules renderer setup through executeSafely, with FallbackTask(2) passed
            // alongside it.
            runner.executeSafely(new RenderTask(runner, config, state, completer, 4), new FallbackTask(2));
            return "Init GlRenderer";
         default:
            StateQueue stateQueue = (StateQueue) this.first;
            CaptureStateSource source = (CaptureStateSource) this.second;
            List callbacks = (List) this.third;
            CaptureCallback callback = new CaptureCallback(completer, source);
            // The callback joins the shared list before it is registered with the source on
            // PrefsUtil.directExecutor().
            callbacks.add(callback);
            source.addCaptureCallback(PrefsUtil.directExecutor(), callback);
            return "waitForCaptureResult";
      }
   }

   @Override
   public final Object storeEvent() {
      EventDispatchContext dispatchContext = (EventDispatchContext) this.first;
      TransportContext context = (TransportContext) this.second;
      EventRecord record = (EventRecord) this.third;
      EventStoreDb store = (EventStoreDb) dispatchContext.eventStore;
      Object[] logArgs = new Object[]{context.priority, record.transportName, context.backendName};
      String tag = LogUtils.tagFor("SQLiteEventStore");
      if (Log.isLoggable(tag, 3)) {
         Log.d(tag, String.format("Storing event with priority=%s, name=%s for destination %s", logArgs));
      }

      ((Long) store.runInTransaction(new TaskDispatcher(store, record, context, 14))).longValue();
      ((EventSink) dispatchContext.eventSink).schedule(context, 1, false);
      return null;
   }

   /**
    * Detaches this queue from the PreviewView, cancels its pending future chain and removes its
    * camera-state observer.
    */
   public final void release() {
      PreviewHolder holder = (PreviewHolder) this.first;
      StateQueue stateQueue = (StateQueue) this.second;
      CameraInfoHolder camera = (CameraInfoHolder) this.third;
      AtomicReference activeQueue = holder.previewView.activeStreamStateObserver;

      // Clear the active reference only while it still points at this queue.
      do {
         // Only the call that wins the swap sets the state to IDLE; if another queue has replaced
         // this one, the loop ends and the state is left alone.
         if (activeQueue.compareAndSet(stateQueue, (Object) null)) {
            stateQueue.setPreviewStreamState(PreviewStreamState.IDLE);
            break;
         }
      } while (activeQueue.get() == stateQueue);

      Future pending = (FutureChain) stateQueue.queue;
      if (pending != null) {
         // cancel(false) does not interrupt work already running, and clearing the field makes a
         // repeated release skip this step.
         pending.cancel(false);
         stateQueue.queue = null;
      }

      LiveDataHolder observable = camera.getStateObservable();
      // The observer is removed and deactivated under the observers map lock, and the rest of the
      // work is posted to the main thread as DispatchRunnable 20.
      synchronized ((Map) observable.observers) {
         LiveDataObserver entry = (LiveDataObserver) ((Map) observable.observers).remove(stateQueue);
         if (entry != null) {
            entry.active.set(false);
            PrefsUtil.mainThreadExecutor().execute(new DispatchRunnable(20, observable, entry));
         }
      }
   }

   @Override
   public final void onComplete(final Object result, final Throwable error) {
      NetworkAdapter adapter = (NetworkAdapter) this.first;
      switch (this.kind) {
         case 10:
            NetworkAdapter.a(adapter, (sh_2) this.second, (BannerWrapper) this.third, (Boolean) result, error);
            break;
         case 11:
            NetworkAdapter.a(adapter, (FetchOptions) this.second, (SettableFuture) this.third, (Boolean) result, error);
            break;
         default:
            NetworkAdapter.a(adapter, (Constants.AdType) this.second, (sh_2) this.third, (Boolean) result, error);
      }

   }

   @Override
   public final void onConsentInfoUpdateSuccess() {
      final AdmobConsent owner = (AdmobConsent) this.first;
      final Activity activity = (Activity) this.second;
      final ConsentListener listener = (ConsentListener) this.third;

      ConsentCompletion completion = new ConsentCompletion(activity, owner, listener);
      if (zza.zza(activity).zzb().canRequestAds()) {
         completion.finish(null);
      } else {
         zzbn formLoader = zza.zza(activity).zzc();
         zzcr.zza();
         formLoader.zzb(new zzbl(activity, completion), new zzbm(completion));
      }

   }

   @Override
   public final void onNativeAdLoaded(final NativeAd nativeAd) {
      AdmobNativeLoader.handleNativeAd((AdmobNativeLoader) this.first, (Calendar) this.second, (LoadListener) this.third, nativeAd);
   }
}
