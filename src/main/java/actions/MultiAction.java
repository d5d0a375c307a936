package actions;

import java.util.concurrent.Executor;

/** An executor chosen by kind; kind 12 (the one the app uses) runs each command at once on the calling thread. */
public final class MultiAction implements Executor {
    public final int kind;

    public MultiAction(int kind) { this.kind = kind; }

    /**
     * The kind does not change behaviour: every command runs synchronously, and its exceptions
     * reach the caller.
     */
    @Override public void execute(Runnable command) { command.run(); }
}
