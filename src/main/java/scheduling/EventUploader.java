package scheduling;

import eventstore.EventStoreDb;

// Uploads stored events; eventStore holds them, metricsStore counts the dropped ones.
public final class EventUploader {
   public final EventStoreDb eventStore;
   public final EventStoreDb metricsStore;

   /**
    * Both arguments have the same type, so their order alone decides which store counts dropped
    * events.
    */
   public EventUploader(EventStoreDb eventStore, EventStoreDb metricsStore) {
      this.eventStore = eventStore;
      this.metricsStore = metricsStore;
   }
}
