package remote;

import android.os.IInterface;

// A remote service that answers a named request through a callback.
public interface RemoteService extends IInterface {
    /**
     * The answer comes through callback, not as a return value.
     */
    void request(String name, RemoteCallback callback);
}
