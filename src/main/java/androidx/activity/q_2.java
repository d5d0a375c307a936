package androidx.activity;

import java.util.concurrent.Executor;

// Reports "fully drawn" once every reporter is done (activity 1.7's FullyDrawnReporter; not in the
// served 1.2.4).
public final class q_2 {
    private final Executor executor;
    private final Runnable reportFullyDrawn;
    private final Object lock = new Object();
    private int reporterCount;
    private boolean reportPosted;
    private boolean reportedFullyDrawn;

    public q_2(Executor executor, Runnable reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public void addReporter() {
        synchronized (lock) {
            if (!reportedFullyDrawn) reporterCount++;
        }
    }

    public void removeReporter() {
        synchronized (lock) {
            if (reportedFullyDrawn || reporterCount == 0) return;
            reporterCount--;
            if (reporterCount == 0 && !reportPosted) {
                reportPosted = true;
                executor.execute(new d_2(this, 2));
            }
        }
    }

    // A reporter added again before this ran holds the report back.
    public static void a(q_2 r) {
        synchronized (r.lock) {
            r.reportPosted = false;
            if (r.reporterCount == 0 && !r.reportedFullyDrawn) {
                r.reportFullyDrawn.run();
                r.reportedFullyDrawn = true;
            }
        }
    }
}
