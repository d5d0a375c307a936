package eventstore;

import events.EventRecord;
import events.TransportContext;

// An event as read from the store, with its row id.
public final class StoredEvent {
   /**
    * Row _id from events, as used by toIdList.
    */
   public final long id;
   public final TransportContext context;
   public final EventRecord record;

   public StoredEvent(long id, TransportContext context, EventRecord record) {
      this.id = id;
      this.context = context;
      this.record = record;
   }
}
