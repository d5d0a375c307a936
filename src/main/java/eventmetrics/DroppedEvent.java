/*
 * A count of events dropped for one reason; DroppedEventGroup ties such counts to their log
 * source.
 */
package eventmetrics;

public final class DroppedEvent {
   public final long count;
   public final DropReason reason;

   public DroppedEvent(long count, DropReason reason) {
      this.count = count;
      this.reason = reason;
   }
}
