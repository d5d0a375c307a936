package eventmetrics;

// Store-wide metrics: the storage use.
public final class MetricsState {
   public static final int DEFAULT_VALUE = 0;

   public final TimeWindow storage;

   public MetricsState(TimeWindow storage) {
      this.storage = storage;
   }
}
