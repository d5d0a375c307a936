package requests;

import androidx.fragment.app.Fragment;

/** Sends permission requests to the system dialog. */
public final class PermissionRequests {
    /**
     * onRequestPermissionsResult receives this code, so other requests need a different one.
     */
    public static final int REQUEST_CODE = 42;

    private PermissionRequests() {
    }

    /** The answers come back to the fragment's onRequestPermissionsResult. */
    public static void request(Fragment fragment, String[] permissions) {
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }
}
