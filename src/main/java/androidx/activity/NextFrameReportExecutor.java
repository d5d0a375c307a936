package androidx.activity;

import android.view.View;

import java.util.concurrent.Executor;

// Runs a "fully drawn" report on the next frame of a window, once (activity 1.5's
// ReportFullyDrawnExecutor; not in the served 1.2.4).
public final class NextFrameReportExecutor implements Executor {
    public Runnable b;
    private final View decorView;

    public NextFrameReportExecutor(View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void execute(Runnable runnable) {
        // A second execute before the frame replaces b, so only the latest runnable runs. Later
        // posted copies find b null and do nothing.
        b = runnable;
        decorView.postOnAnimation(new MultiTaskRunnable(this, 1));
    }
}
