package eventmetrics;

import java.util.List;

// The drop counts of one log source.
public final class DroppedEventGroup {
   /**
    * Matches log_event_dropped.log_source.
    */
   public final String logSource;
   public final List<DroppedEvent> dropped;

   public DroppedEventGroup(String logSource, List<DroppedEvent> dropped) {
      this.logSource = logSource;
      this.dropped = dropped;
   }
}
