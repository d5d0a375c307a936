/*
 * Opened through SQLiteOpenHelper, which creates the schema and seeds the metrics state row the
 * first time the file is opened. Foreign keys are switched on for every connection, so deleting a
 * transport context or an event cascades to its events, chunks and metadata. Callers pass work as
 * EventStoreListener steps: runInTransaction runs a step inside one transaction, and tryWithCursor
 * runs one over a cursor that it always closes. The static helpers look up a transport context's
 * row id and build id lists for SQL.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import androidx.core.util.Supplier;

import clock.ClockSource;

import encoding.EncodingName;

import eventpriority.PriorityMapping;

import events.TransportContext;

import java.util.Iterator;

// The on-device SQLite store of log events, their payload chunks and metadata, transport
// contexts, dropped-event counts and the time of the last metrics upload.
public final class EventStoreDb extends SQLiteOpenHelper {
   public static final EncodingName DEFAULT_ENCODING = new EncodingName("proto");
   static final String DB_NAME = "com.belvetec.ang.eventlog.db";
   /**
    * The uniqueness on (backend_name, priority, extras) gives each transport context at most one
    * row, and log_event_dropped keeps one count per log source and reason.
    */
   private static final String[] SCHEMA = {
         "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, "
               + "next_request_ms INTEGER NOT NULL, extras TEXT, UNIQUE (backend_name, priority, extras))",
         "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, "
               + "timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, "
               + "num_attempts INTEGER NOT NULL, payload_encoding TEXT, inline BOOLEAN NOT NULL DEFAULT 1, "
               + "FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)",
         "CREATE INDEX events_backend_id ON events(context_id)",
         "CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, "
               + "PRIMARY KEY (sequence_num, event_id), FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)",
         "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, "
               + "value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)",
         "CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, "
               + "events_dropped_count BIGINT NOT NULL, PRIMARY KEY (log_source, reason))",
         "CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)"};

   public final StoreLimits limits;
   public final ClockSource clock;
   public final Supplier<String> nameSupplier;

   public EventStoreDb(Context context, StoreLimits limits, ClockSource clock, Supplier<String> nameSupplier) {
      super(context, DB_NAME, null, 1);
      this.limits = limits;
      this.clock = clock;
      this.nameSupplier = nameSupplier;
   }

   @Override
   public void onConfigure(SQLiteDatabase db) {
      // SQLite leaves foreign keys off by default, and onConfigure runs on each connection before
      // onCreate, so without this the ON DELETE CASCADE clauses would not act.
      db.setForeignKeyConstraintsEnabled(true);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      for (String statement : SCHEMA) {
         db.execSQL(statement);
      }
      // The one state row: metrics count from the store's creation.
      db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Version 1 is the only schema.
   }

   public SQLiteDatabase getDatabase() {
      return getWritableDatabase();
   }

   // Runs step on the database in one transaction; an exception rolls it back.
   public Object runInTransaction(EventStoreListener step) {
      SQLiteDatabase db = getDatabase();
      db.beginTransaction();
      try {
         // On Android, a nested call made while a transaction is open joins that transaction, so a
         // failing inner step rolls back the whole outer one.
         Object result = step.apply(db);
         // Reached only if apply returns, so endTransaction commits; an exception skips this line
         // and propagates after the rollback.
         db.setTransactionSuccessful();
         return result;
      } finally {
         db.endTransaction();
      }
   }

   public static Object tryWithCursor(Cursor cursor, EventStoreListener step) {
      try {
         return step.apply(cursor);
      } finally {
         // Closes the cursor whether the step returns or throws, so the step must not keep the
         // cursor.
         cursor.close();
      }
   }

   // The id of the transport_contexts row matching the context, or null.
   public static Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
      // SQL = ? never matches NULL, so null extras needs is null and one argument fewer; for
      // example, null extras gives the args [backendName, priority].
      String where = "backend_name = ? and priority = ? and extras " + (context.extras == null ? "is null" : "= ?");
      // Stored as the ordinal, so HIGHEST is "2".
      String priority = String.valueOf(PriorityMapping.toValue(context.priority));
      // Flag 0 is Base64.DEFAULT; the encoded text must match the form stored in the extras column
      // exactly.
      String[] args = context.extras == null ? new String[]{context.backendName, priority}
            : new String[]{context.backendName, priority, Base64.encodeToString(context.extras, 0)};
      Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where, args, null, null, null);
      try {
         // Reads only the first row; the uniqueness constraint allows at most one.
         return cursor.moveToNext() ? cursor.getLong(0) : null;
      } finally {
         cursor.close();
      }
   }

   // "(id1, id2, ...)" of the events, for an "_id in" clause.
   public static String toIdList(Iterable<StoredEvent> events) {
      StringBuilder list = new StringBuilder("(");
      for (Iterator<StoredEvent> it = events.iterator(); it.hasNext();) {
         // Ids 3 and 5 give "(3, 5)": the separator depends on whether another event follows.
         list.append(it.next().id).append(it.hasNext() ? ", " : ")");
      }
      return list.toString();
   }
}
