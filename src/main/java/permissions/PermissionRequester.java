/*
 * Finds or adds the headless PermissionFragment under one fixed tag, so every requester on the
 * same activity shares one fragment and its pending subjects.
 */
package permissions;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Asks for runtime permissions through a headless fragment added to the activity once. */
public final class PermissionRequester {
    private static final String TAG = "PermissionRequester";

    public final PermissionFragment fragment;

    public PermissionRequester(FragmentActivity activity) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment existing = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (existing == null) {
            existing = new PermissionFragment();
            // commitNow adds the fragment right away, so a requester created just after this one
            // finds it by tag.
            manager.beginTransaction().add(existing, TAG).commitNow();
        }
        this.fragment = existing;
    }
}
