package permissions;

/** The answer for one runtime permission. */
public final class Permission {
    /**
     * The permission string, which is also the key of the pending subjects.
     */
    public final String name;
    /**
     * Whether the system reported it granted for this request.
     */
    public final boolean granted;
    /** True when the user denied it but may be shown why the app needs it. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

}
