package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.d_2;

// The whole app's lifecycle (lifecycle-process's ProcessLifecycleOwner; not served): pause and stop
// are sent 700 ms after the last activity pauses, so a rotation does not send them.
public final class p0_2 implements LifecycleOwner {
    public static final p0_2 i = new p0_2();

    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    private final Handler e = new Handler(Looper.getMainLooper());
    public final LifecycleRegistry f = new LifecycleRegistry(this);
    private final d_2 g = new d_2(this, 23);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }

    public void attach(Context context) {
        f.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
                if (++a == 1 && d) {
                    f.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    d = false;
                }
            }

            public void onActivityResumed(Activity activity) {
                if (++b != 1) return;
                if (c) {
                    f.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    c = false;
                } else {
                    e.removeCallbacks(g);
                }
            }

            public void onActivityPaused(Activity activity) {
                if (--b == 0) e.postDelayed(g, 700);
            }

            public void onActivityStopped(Activity activity) {
                if (--a == 0 && c) {
                    f.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    d = true;
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
