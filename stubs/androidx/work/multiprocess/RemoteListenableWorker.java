// Stand-in for work-multiprocess's RemoteListenableWorker (not served): binds to the service named in its input and runs the work there.
package androidx.work.multiprocess;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import app.bridge.DispatchHolder;
import app.futures.ResultFuture;
import app.holder.TaggedHolder;
import workclient.SessionTracker;

public abstract class RemoteListenableWorker extends ListenableWorker {
    public static final String ARGUMENT_PACKAGE_NAME = "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME";
    public static final String ARGUMENT_CLASS_NAME = "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME";
    public static final String d = Logger.tagWithPrefix("RemoteListenableWorker");

    public final WorkerParameters a;
    public final SessionTracker b;

    public RemoteListenableWorker(Context context, WorkerParameters params) {
        super(context, params);
        a = params;
        b = new SessionTracker(context, params.getBackgroundExecutor());
    }

    /**
     * Without an onStopped override, a stop is not passed on to the remote service as it is in the
     * library.
     */
    @Override
    public ListenableFuture<Result> startWork() {
        ResultFuture<Result> result = new ResultFuture<>();
        String pkg = getInputData().getString(ARGUMENT_PACKAGE_NAME);
        String cls = getInputData().getString(ARGUMENT_CLASS_NAME);
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            Logger.get().error(d, "Need to specify a package name and a service class name for the remote worker.");
            result.set(Result.failure());
            return result;
        }
        ListenableFuture<byte[]> reply = b.execute(new ComponentName(pkg, cls), new DispatchHolder(this, 0));
        // The reply is unmarshalled and the service released by the cleanup mapper.
        TaggedHolder cleanup = new TaggedHolder(this, 0);
        reply.addListener(() -> {
            try {
                result.set((Result) cleanup.apply(reply.get()));
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (Throwable t) {
                result.setException(t);
            }
        }, getBackgroundExecutor());
        return result;
    }
}
