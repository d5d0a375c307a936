package eventmetrics;

// Store-wide metrics: the storage use.
public final class MetricsState {
   /**
    * Current and maximum store size, in bytes.
    */
   public final TimeWindow storage;

   public MetricsState(TimeWindow storage) {
      this.storage = storage;
   }
}
