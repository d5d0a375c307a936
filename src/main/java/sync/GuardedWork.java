package sync;

// A database operation run under the event store's guard; returns its result.
public interface GuardedWork {
   /**
    * Runs while the store's guard is held; its return value becomes the caller's result.
    */
   Object runDatabaseOp();
}
