package dispatch;

import eventstore.EventStoreDb;

import scheduling.EventSink;

// What storing an event needs: the store and the sink that schedules its upload.
public final class EventDispatchContext {
   public final EventStoreDb eventStore;
   public final EventSink eventSink;

   /**
    * Both are held as given.
    */
   public EventDispatchContext(EventStoreDb eventStore, EventSink eventSink) {
      this.eventStore = eventStore;
      this.eventSink = eventSink;
   }
}
