package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs task continuations off the main thread.
public final class TaskExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutors() {
    }
}
