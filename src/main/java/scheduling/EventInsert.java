/*
 * Keeps one running count of dropped events per log source and reason in log_event_dropped, inside
 * the caller's transaction. apply takes the SQLiteDatabase as its input and first adds count to a
 * matching row. It inserts a new row only when no row matched, and it returns null.
 */
package scheduling;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import eventmetrics.DropReason;

import eventstore.EventStoreListener;

// Adds count dropped events of logSource for reason to log_event_dropped, inside the caller's
// transaction.
public final class EventInsert implements EventStoreListener {
   private final String logSource;
   private final long count;
   private final DropReason reason;

   public EventInsert(String logSource, long count, DropReason reason) {
      this.logSource = logSource;
      this.count = count;
      this.reason = reason;
   }

   @Override
   public Object apply(Object input) {
      SQLiteDatabase database = (SQLiteDatabase) input;
      try (SQLiteStatement update = database.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?")) {
         update.bindLong(1, count);
         update.bindString(2, logSource);
         update.bindLong(3, reason.code);
         // A positive row count means the pair already had a row. For example, a row at 3 with
         // count 2 becomes 5, and no insert runs.
         if (update.executeUpdateDelete() > 0) {
            return null;
         }
      }
      // No row exists for this source and reason yet, so the new row starts at count.
      try (SQLiteStatement insert = database.compileStatement(
            "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)")) {
         insert.bindString(1, logSource);
         insert.bindLong(2, reason.code);
         insert.bindLong(3, count);
         insert.executeInsert();
      }
      return null;
   }
}
