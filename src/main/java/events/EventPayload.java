/*
 * Pairs encoded event bytes with their encoding, both required; equality and hash use the array
 * contents, so two payloads with equal bytes match even when they are distinct arrays.
 */
package events;

import encoding.EncodingName;

import java.util.Arrays;

public final class EventPayload {
   public final EncodingName encoding;
   public final byte[] bytes;

   public EventPayload(EncodingName encoding, byte[] bytes) {
      if (encoding == null || bytes == null) {
         throw new NullPointerException("encoding and bytes are required");
      }
      this.encoding = encoding;
      this.bytes = bytes;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof EventPayload && encoding.equals(((EventPayload) o).encoding) && Arrays.equals(bytes, ((EventPayload) o).bytes);
   }

   @Override
   public int hashCode() {
      // Matches equals: the encoding hash combined with the array content hash.
      return encoding.hashCode() * 31 + Arrays.hashCode(bytes);
   }
}
