package dedupe;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.misc.TaskCallback;

// Runs one request per key at a time: a caller asking while one is pending shares its task.
public final class RequestDeduplicator {
    /**
     * Guarded by this object's lock, which start holds.
     */
    public final Map<String, Task> pending = new HashMap<>();

    /**
     * When request.call throws, nothing is stored, the caller gets the exception, and the next ask
     * tries again.
     */
    public synchronized Task start(String key, Callable<Task> request) throws Exception {
        Task task = pending.get(key);
        // For a key already pending, the running task is returned and request is never called.
        if (task != null) return task;
        // The continuation drops the key once the request finishes, so the next ask starts anew; it
        // runs posted to the main thread, so always after the put below.
        task = request.call().continueWithTask(TaskExecutors.MAIN_THREAD, new TaskCallback(0, this, key));
        pending.put(key, task);
        return task;
    }
}
