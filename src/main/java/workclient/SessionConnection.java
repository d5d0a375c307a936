/*
 * Turns the service-binding callbacks into one future that callers wait on. A connection completes
 * it with a proxy around the binder, and a disconnection fails it.
 */
package workclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.futures.ResultFuture;
import remote.ListenableWorkerInterface;
import remote.ListenableWorkerProxy;

// A binding to a remote worker service; future holds its interface once connected.
public final class SessionConnection implements ServiceConnection {
    public final ResultFuture<ListenableWorkerInterface> future = new ResultFuture<>();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wrapping the raw binder lets waiters make remote worker calls through the interface.
        future.set(new ListenableWorkerProxy(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        future.setException(new RuntimeException("Service disconnected"));
    }
}
