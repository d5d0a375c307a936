/*
 * Runs EventStoreDb on a real SQLite database under Robolectric and checks storing, reading back,
 * purging, drop counting, metric snapshots and deletion by id. The store takes its clock from the
 * mutable now field and its namespace as "ns", so a test can move time between steps. put stores
 * through TaskDispatcher.storeEvent with a scheduler that records each call into scheduled.
 * readBack selects the rows of the one transport context and turns them back into StoredEvent
 * objects. Each test calls open first, since store is null until then.
 */
package app.tests.eventstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.camera.EventDispatcher;
import app.misc.TaskCallback;
import app.tasks2.TaskDispatcher;
import builders.EventBuilder;
import dispatch.EventDispatchContext;
import encoding.EncodingName;
import eventmetrics.DropReason;
import eventmetrics.DroppedEventGroup;
import eventmetrics.MetricsSnapshot;
import eventpriority.Priority;
import events.EventPayload;
import events.EventRecord;
import events.TransportContext;
import eventstore.EventStoreDb;
import eventstore.StoreLimits;
import eventstore.StoredEvent;
import scheduling.EventInsert;
import scheduling.EventUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
   private final TransportContext ctx = new TransportContext("backend", new byte[]{1, 2}, Priority.HIGHEST);
   private final List<String> scheduled = new ArrayList<>();
   private long now = 1000L;
   private EventStoreDb store;

   /**
    * Only the byte cap varies between tests; a cap of 1 makes any insert exceed it.
    */
   private void open(long maxBytes) {
      store = new EventStoreDb(RuntimeEnvironment.getApplication(), new StoreLimits(maxBytes, 100), () -> now, () -> "ns");
   }

   /**
    * Timestamps are derived from size, so events of different sizes differ there too. Payload
    * bytes count up from 0 and wrap through the byte cast, so size 250 ends at (byte) 249 = -7.
    */
   private static EventRecord event(String name, Integer code, int size) {
      EventBuilder b = new EventBuilder(4);
      b.transportName = name;
      b.code = code;
      b.timestampMs = 10 + size;
      b.uptimeMs = 20 + size;
      b.metadata = new HashMap<>();
      byte[] bytes = new byte[size];
      for (int i = 0; i < size; i++) bytes[i] = (byte) i;
      b.setPayload(new EventPayload(new EncodingName("json"), bytes));
      return b.build();
   }

   private void put(EventRecord record) {
      // Each scheduling call appends backend name, attempt and force joined together, for example
      // backend1false.
      EventDispatchContext dc = new EventDispatchContext(store, (c, attempt, force) -> scheduled.add(c.backendName + attempt + force));
      new TaskDispatcher(dc, ctx, record, 0).storeEvent();
   }

   private List<StoredEvent> readBack() {
      SQLiteDatabase db = store.getDatabase();
      String id = String.valueOf(EventStoreDb.getTransportContextId(db, ctx));
      List<StoredEvent> out = new ArrayList<>();
      // Rows come ordered by _id, so read-back order equals insertion order, which the equality
      // checks below depend on.
      EventStoreDb.tryWithCursor(db.rawQuery("SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline"
            + " FROM events WHERE context_id = ? ORDER BY _id", new String[]{id}), new TaskDispatcher(store, out, ctx, 16));
      return out;
   }

   private long rows(String table) {
      return DatabaseUtils.queryNumEntries(store.getDatabase(), table);
   }

   private String drops() {
      try (Cursor c = store.getDatabase().rawQuery("SELECT * FROM log_event_dropped ORDER BY log_source, reason", null)) {
         // Whitespace runs collapse to single spaces, so an assertion can match one row's columns
         // as a plain substring.
         return DatabaseUtils.dumpCursorToString(c).replaceAll("\\s+", " ");
      }
   }

   @Test
   public void storedEventsReadBackEqualIncludingChunkedPayload() {
      open(StoreLimits.DEFAULT.maxStorageBytes);
      List<EventRecord> stored = Arrays.asList(event("a", 7, 5), event("b", null, 250), event("c", 0, 100));
      for (EventRecord r : stored) put(r);

      List<StoredEvent> read = readBack();
      assertEquals(3, read.size());
      // EventRecord equality covers the whole payload, so each payload, whatever it is stored as,
      // must come back byte for byte.
      for (int i = 0; i < 3; i++) assertEquals(stored.get(i), read.get(i).record);
      assertNull(read.get(1).record.code);
      assertEquals(3, rows("event_payloads"));
      assertEquals(1, rows("transport_contexts"));
      // Each of the three stores schedules once for the backend, with attempt 1 and force false.
      assertEquals(Collections.nCopies(3, "backend1false"), scheduled);
   }

   @Test
   public void fullStoreRefusesEventAndCountsOneCacheFullDrop() {
      // A 1-byte cap refuses the first event. The refusal is counted once under its transport
      // name, with reason 2.
      open(1);
      put(event("a", 1, 5));
      assertEquals(0, rows("events"));
      assertTrue(drops().contains("log_source=a reason=2 events_dropped_count=1 "));
   }

   @Test
   public void cleanUpPurgesAtSixteenAttemptsAndKeepsFifteen() {
      open(StoreLimits.DEFAULT.maxStorageBytes);
      put(event("old", 1, 250));
      put(event("young", 2, 5));
      // Both events start at 15 attempts. Only "old" is raised to 16 next, so the >= 16 count
      // finds it alone.
      store.getDatabase().execSQL("UPDATE events SET num_attempts = 15");

      // The update runs before the count query in one transaction, so the count sees "old" at 16.
      // That row and its payload rows are removed and one drop is logged with reason 4, while
      // "young" stays at 15.
      store.runInTransaction(new TaskDispatcher(store, "UPDATE events SET num_attempts = num_attempts + 1 WHERE transport_name = 'old'",
            "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", 15));

      List<StoredEvent> left = readBack();
      assertEquals(1, left.size());
      assertEquals("young", left.get(0).record.transportName);
      assertEquals(0, rows("event_payloads"));
      assertTrue(drops().contains("log_source=old reason=4 events_dropped_count=1 "));
   }

   @Test
   public void snapshotGroupsDropsPerSourceWithReasonsAndStorage() {
      open(StoreLimits.DEFAULT.maxStorageBytes);
      EventUploader uploader = new EventUploader(store, store);
      // A LinkedHashMap keeps a then b in insertion order.
      Map<String, Integer> invalid = new LinkedHashMap<>();
      invalid.put("a", 7);
      invalid.put("b", 2);
      new TaskCallback(0, uploader, invalid).runDatabaseOp();
      // A second report for a adds to its existing count: 7 + 3 gives the 10 expected below.
      new TaskCallback(0, uploader, Collections.singletonMap("a", 3)).runDatabaseOp();
      store.runInTransaction(new EventInsert("a", 1, DropReason.CACHE_FULL));
      // A raw row with reason 9; the snapshot reports it as REASON_UNKNOWN with count 4.
      store.getDatabase().execSQL("INSERT INTO log_event_dropped VALUES ('b', 9, 4)");
      // The snapshot window's start stays at 1000, the clock before this change, and its end takes
      // 5000.
      now = 5000L;

      MetricsSnapshot s = (MetricsSnapshot) EventStoreDb.tryWithCursor(store.getDatabase().rawQuery(
            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped ORDER BY log_source, reason", null),
            new TaskDispatcher(store, new LinkedHashMap<>(), new EventDispatcher(), 17));

      StringBuilder groups = new StringBuilder();
      for (DroppedEventGroup g : s.groups) {
         groups.append(g.logSource).append(':');
         for (eventmetrics.DroppedEvent d : g.dropped) groups.append(d.reason).append('=').append(d.count).append(' ');
      }
      // Source a has CACHE_FULL 1 and the summed INVALID_PAYLOD 10; source b has its 2 invalid and
      // the 4 under the unknown reason.
      assertEquals("a:CACHE_FULL=1 INVALID_PAYLOD=10 b:INVALID_PAYLOD=2 REASON_UNKNOWN=4 ", groups.toString());
      assertEquals(1000L, s.window.startMs);
      assertEquals(5000L, s.window.endMs);
      assertEquals(StoreLimits.DEFAULT.maxStorageBytes, s.state.storage.maxBytes);
      assertTrue(s.state.storage.currentBytes > 0);
      assertEquals("ns", s.namespace);
   }

   @Test
   public void deleteByIdsRemovesOnlyThoseAndEmptySetChangesNothing() {
      open(StoreLimits.DEFAULT.maxStorageBytes);
      put(event("a", 1, 250));
      put(event("b", 2, 5));
      EventUploader uploader = new EventUploader(store, store);

      // An empty id list must leave both rows in place.
      new TaskCallback(18, uploader, Collections.emptyList()).runDatabaseOp();
      assertEquals(2, rows("events"));

      // Deleting the first read-back event, a, leaves only b, and no payload rows remain.
      new TaskCallback(18, uploader, readBack().subList(0, 1)).runDatabaseOp();
      assertEquals("b", readBack().get(0).record.transportName);
      assertEquals(1, rows("events"));
      assertEquals(0, rows("event_payloads"));
   }
}
