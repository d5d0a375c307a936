/*
 * A Play services continuation that moves a finished task's outcome into a TaskCompletionSource,
 * so the source's task ends the same way.
 */
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Kind 1: copies a finished task's result or error into a completion source.
public final class TaskFactory implements Continuation {
    private final TaskCompletionSource source;

    public TaskFactory(int kind, TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else if (task.getException() != null) {
            source.setException(task.getException());
        }
        return null;
    }
}
