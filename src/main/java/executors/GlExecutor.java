package executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

// Runs tasks on a handler's thread (the GL thread of a surface processor); refuses them once that thread has quit.
public final class GlExecutor implements Executor {
    private final Handler handler;

    public GlExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // post returns false once the looper is quitting. Throwing keeps the task from being
        // silently lost.
        if (!handler.post(command)) throw new RejectedExecutionException(handler + " is shutting down");
    }
}
