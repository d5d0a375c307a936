package dispatching;

// Receives what Dispatchables send it.
public interface DispatchTarget {
}
