package scheduling;

import events.TransportContext;

// Schedules the upload of a transport context's stored events.
public interface EventSink {
   /**
    * Implementations decide when the upload runs; attempt and force are inputs to that choice.
    */
   void schedule(TransportContext context, int attempt, boolean force);
}
