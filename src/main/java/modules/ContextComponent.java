package modules;

import android.content.Context;

// A part made from the application context and its dependency.
public final class ContextComponent {
    public final Context context;
    public final ComponentDependency dependency;

    /**
     * Both are stored as given, with no null check.
     */
    public ContextComponent(Context context, ComponentDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }
}
