package eventstore;

import android.database.Cursor;

import eventmetrics.DropReason;

import scheduling.EventInsert;

// Reads rows of (count, transport_name) for events at their last retry and records them as
// MAX_RETRIES_REACHED drops before they are purged.
public final class DeleteRetryAction implements EventStoreListener {
   private final EventStoreDb store;

   // The int is the caller's action kind; 2 (retry drops) is the only one.
   public DeleteRetryAction(EventStoreDb store, int kind) {
      this.store = store;
   }

   @Override
   public Object apply(Object input) {
      // The cursor is not closed here; whoever passed it owns it.
      Cursor cursor = (Cursor) input;
      while (cursor.moveToNext()) {
         // Column 0 is the count and column 1 the transport name. Each row is recorded in its own
         // transaction.
         store.runInTransaction(new EventInsert(cursor.getString(1), cursor.getLong(0), DropReason.MAX_RETRIES_REACHED));
      }
      return null;
   }
}
