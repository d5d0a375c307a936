package eventstore;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

// Joins the chunks of a cursor over event_payloads.bytes, in cursor order.
public final class PayloadReader implements EventStoreListener {
   // The argument is the caller's reader kind; 6 (payload chunks) is the only one.
   public PayloadReader(int kind) {
   }

   @Override
   public Object apply(Object input) {
      Cursor cursor = (Cursor) input;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      while (cursor.moveToNext()) {
         // Column 0 must be the chunk bytes.
         byte[] chunk = cursor.getBlob(0);
         // Chunks join in cursor order, so the query must sort by sequence_num. An empty cursor
         // gives an empty array.
         out.write(chunk, 0, chunk.length);
      }
      return out.toByteArray();
   }
}
