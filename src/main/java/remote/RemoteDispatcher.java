package remote;

import android.os.IInterface;

// One call on a remote service, answered through the callback. The work-manager client names it
// enqueueWork and the remote-worker client startRemoteWork; each dispatcher implements the one its
// client calls.
public interface RemoteDispatcher {
    /**
     * Both throw by default, so each dispatcher must override the one its client calls.
     */
    default void enqueueWork(IInterface service, RemoteCallback callback) {
        throw new UnsupportedOperationException();
    }

    default void startRemoteWork(IInterface service, RemoteCallback callback) {
        throw new UnsupportedOperationException();
    }
}
