package androidx.lifecycle;

// Lifecycle's activity callbacks (ReportFragment.LifecycleCallbacks, package-private in the served 2.3.1).
public final class r0_2 extends ReportFragment.LifecycleCallbacks {
}
