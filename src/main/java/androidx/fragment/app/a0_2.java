package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

// Commits a fragment manager's pending transactions on a later main-thread turn (the manager's
// "exec commit" runnable).
public final class a0_2 {
    private final FragmentManager manager;

    public a0_2(FragmentManager manager) {
        this.manager = manager;
    }

    public void scheduleCommit() {
        new Handler(Looper.getMainLooper()).post(new androidx.activity.d_2(this, 22));
    }

    public static void a(a0_2 commit) {
        commit.manager.executePendingTransactions();
    }
}
