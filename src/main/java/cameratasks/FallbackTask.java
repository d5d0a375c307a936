package cameratasks;

// Kind 2: the step run instead of a task that can no longer run; nothing is left to undo.
public final class FallbackTask implements Runnable {
    /**
     * The kind is not stored; every instance behaves the same and run has no effect.
     */
    public FallbackTask(int kind) {
    }

    @Override
    public void run() {
    }
}
