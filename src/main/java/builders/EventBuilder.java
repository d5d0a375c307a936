package builders;

import events.EventPayload;
import events.EventRecord;

import java.util.Map;

// Builds an EventRecord field by field; code stays null unless set.
public final class EventBuilder {
   public String transportName;
   public Integer code;
   /**
    * timestampMs and uptimeMs stay 0 when never set.
    */
   public long timestampMs;
   public long uptimeMs;
   public Map<String, String> metadata;
   private EventPayload payload;

   // The argument is the caller's builder kind; 4 (an event record) is the only one.
   public EventBuilder(int kind) {
   }

   public void setPayload(EventPayload payload) {
      // Fails at once, unlike the other fields, which are checked only in build.
      if (payload == null) {
         throw new NullPointerException("Null payload");
      }
      this.payload = payload;
   }

   public EventRecord build() {
      if (transportName == null || payload == null || metadata == null) {
         throw new IllegalStateException("Missing required properties: transportName, payload or metadata");
      }
      // code may still be null here; the three checked fields cannot be.
      return new EventRecord(transportName, code, payload, timestampMs, uptimeMs, metadata);
   }
}
