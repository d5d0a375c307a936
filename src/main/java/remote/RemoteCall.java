package remote;

import android.os.IInterface;

// One call on a remote service, answered through the callback.
public interface RemoteCall {
    /**
     * Results arrive through resultHandler, whose future completes on onSuccess or onFailure.
     */
    void dispatchCall(IInterface target, RemoteCallback resultHandler);
}
