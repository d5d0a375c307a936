/*
 * A value object for one log event, compared and hashed over all six fields.
 */
package events;

import java.util.Map;
import java.util.Objects;

// One log event: code is null when the event has none.
public final class EventRecord {
   public final String transportName;
   public final Integer code;
   public final EventPayload payload;
   public final long timestampMs;
   public final long uptimeMs;
   public final Map<String, String> metadata;

   public EventRecord(String transportName, Integer code, EventPayload payload, long timestampMs, long uptimeMs, Map<String, String> metadata) {
      this.transportName = transportName;
      this.code = code;
      this.payload = payload;
      this.timestampMs = timestampMs;
      this.uptimeMs = uptimeMs;
      this.metadata = metadata;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof EventRecord)) {
         return false;
      }
      EventRecord e = (EventRecord) o;
      // transportName, payload and metadata are dereferenced directly, so they must be non-null
      // for equals to work; code may be null and is compared with Objects.equals, and the payload
      // compares by byte content.
      return transportName.equals(e.transportName) && Objects.equals(code, e.code) && payload.equals(e.payload)
            && timestampMs == e.timestampMs && uptimeMs == e.uptimeMs && metadata.equals(e.metadata);
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares, so equal records hash alike.
      return Objects.hash(transportName, code, payload, timestampMs, uptimeMs, metadata);
   }
}
