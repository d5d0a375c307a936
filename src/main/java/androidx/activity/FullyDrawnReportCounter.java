package androidx.activity;

import java.util.concurrent.Executor;

// Reports "fully drawn" once, when the last reporter is done (activity 1.7's FullyDrawnReporter;
// not in the served 1.2.4).
public final class FullyDrawnReportCounter {
    private final Executor executor;
    private final Runnable reportFullyDrawn;
    private int reporterCount;
    private boolean reported;

    public FullyDrawnReportCounter(Executor executor, Runnable reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public synchronized void addReporter() {
        reporterCount++;
    }

    public synchronized void removeReporter() {
        // A check is posted only when the count steps from one to zero. A remove with no reporters
        // registered is ignored.
        if (reporterCount > 0 && --reporterCount == 0) executor.execute(new MultiTaskRunnable(this, 2));
    }

    // A reporter added again before this ran holds the report back.
    public static void reportIfDone(FullyDrawnReportCounter r) {
        synchronized (r) {
            // reported is set under the lock, so concurrent checks report at most once. The report
            // itself runs after the lock is released.
            if (r.reporterCount != 0 || r.reported) return;
            r.reported = true;
        }
        r.reportFullyDrawn.run();
    }
}
