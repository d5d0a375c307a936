package androidx.lifecycle;

// Lifecycle's activity callbacks (ReportFragment.LifecycleCallbacks, package-private in the served 2.3.1).
public final class ReportActivityCallbacks extends ReportFragment.LifecycleCallbacks {
}
