package dispatching;

// Sends itself to a target.
public interface Dispatchable {
    /**
     * The implementation decides what to send to target.
     */
    void dispatch(DispatchTarget target);
}
