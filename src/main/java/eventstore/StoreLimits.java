package eventstore;

public final class StoreLimits {
   // 10 MB of database pages; payloads over 80 KB go to event_payloads in chunks.
   public static final StoreLimits DEFAULT = new StoreLimits(10 * 1024 * 1024L, 80 * 1024);

   public final long maxStorageBytes;
   public final int maxBlobBytes;

   public StoreLimits(long maxStorageBytes, int maxBlobBytes) {
      this.maxStorageBytes = maxStorageBytes;
      this.maxBlobBytes = maxBlobBytes;
   }
}
