package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

// Commits a fragment manager's pending transactions on a later main-thread turn (the manager's
// "exec commit" runnable).
public final class CommitScheduler {
    private final FragmentManager manager;

    public CommitScheduler(FragmentManager manager) {
        this.manager = manager;
    }

    public void scheduleCommit() {
        // Each call builds a main-looper Handler and posts a new runnable. The commit runs on a
        // later turn even from the main thread, and repeated calls are not merged.
        new Handler(Looper.getMainLooper()).post(new androidx.activity.MultiTaskRunnable(this, 22));
    }

    public static void execPendingTransactions(CommitScheduler commit) {
        commit.manager.executePendingTransactions();
    }
}
