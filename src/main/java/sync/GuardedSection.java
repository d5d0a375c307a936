package sync;

// A section run under the event store's guard; returns its result.
public interface GuardedSection {
   /**
    * Runs while the store's guard is held; its return value becomes the caller's result.
    */
   Object storeEvent();
}
