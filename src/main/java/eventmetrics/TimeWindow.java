package eventmetrics;

// Storage use of the event store against its limit, in bytes.
public final class TimeWindow {
   public final long currentBytes;
   /**
    * For example, 5 MB used of the default limit gives 5242880 of 10485760.
    */
   public final long maxBytes;

   public TimeWindow(long currentBytes, long maxBytes) {
      this.currentBytes = currentBytes;
      this.maxBytes = maxBytes;
   }
}
