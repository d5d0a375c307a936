package workclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import remote.RemoteCallback;
import remote.RemoteDispatcher;

// Binds to a remote worker service once and sends it calls; the binding is released by its user.
public final class SessionTracker {
    public final Object lock = new Object();
    public final Context context;
    public SessionConnection connection;
    private final Executor executor;

    public SessionTracker(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    // The reply bytes of one call; it fails if the service cannot be bound or the call fails.
    public ListenableFuture<byte[]> execute(ComponentName component, RemoteDispatcher dispatcher) {
        SessionConnection session;
        // Under the lock only one bind starts, even when calls race.
        synchronized (lock) {
            if (connection == null) {
                connection = new SessionConnection();
                // When bindService returns false no connection callback ever comes, so the future
                // is failed here or it would never complete.
                if (!context.bindService(new Intent().setComponent(component), connection, Context.BIND_AUTO_CREATE)) {
                    connection.future.setException(new RuntimeException("Unable to bind to service " + component));
                }
            }
            // Read under the lock, so the listener uses this session even if connection changes
            // later.
            session = connection;
        }
        RemoteCallback callback = new RemoteCallback();
        // Runs on executor when the future completes, or at once if it already has.
        session.future.addListener(() -> {
            try {
                dispatcher.startRemoteWork(session.future.get(), callback);
            } catch (Throwable t) {
                // A failed bind or a failed call both end here; a null message is sent as "null".
                callback.onFailure(String.valueOf(t.getMessage()));
            }
        }, executor);
        return callback.future;
    }
}
