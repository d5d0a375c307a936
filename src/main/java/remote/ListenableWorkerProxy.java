package remote;

import android.os.IBinder;

// The client side of a remote worker service: calls go through its binder.
public final class ListenableWorkerProxy implements ListenableWorkerInterface {
    public final IBinder remote;

    public ListenableWorkerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder passed in, so calls reach the remote service.
        return remote;
    }
}
