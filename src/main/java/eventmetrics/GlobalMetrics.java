package eventmetrics;

// The window since the last metrics upload: startMs is that upload, endMs now.
public final class GlobalMetrics {
   public final long startMs;
   /**
    * endMs minus startMs is the window length, e.g. 1000 to 61000 is one minute.
    */
   public final long endMs;

   public GlobalMetrics(long startMs, long endMs) {
      this.startMs = startMs;
      this.endMs = endMs;
   }
}
