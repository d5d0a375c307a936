package remote;

import android.os.IInterface;

// The remote work manager's interface.
public interface WorkManagerBinder extends IInterface {
    /**
     * The request travels as bytes; the answer comes through callback.
     */
    void enqueueNamedWork(String name, byte[] request, RemoteCallback callback);
}
