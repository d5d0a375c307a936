package events;

import eventpriority.Priority;

// Where events go: a backend, the priority they are sent with and optional extras.
public final class TransportContext {
   public final String backendName;
   /**
    * Null extras and present extras are different contexts, and the store matches extras as Base64
    * text.
    */
   public final byte[] extras;
   /**
    * Stored as an int through PriorityMapping.
    */
   public final Priority priority;

   public TransportContext(String backendName, byte[] extras, Priority priority) {
      this.backendName = backendName;
      this.extras = extras;
      this.priority = priority;
   }
}
