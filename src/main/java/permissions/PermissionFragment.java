package permissions;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import requests.PermissionRequests;

import rx.subjects.PublishSubject;

/** A headless fragment that asks the system for permissions and answers each pending subject. */
public final class PermissionFragment extends Fragment {
    /** Pending requests by permission name; each gets one answer and is then removed. */
    public final HashMap<String, PublishSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other callers and are left alone.
        if (requestCode != PermissionRequests.REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // The subject is removed before it is answered, so a repeated result for the same name
            // finds none.
            final PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            // The request may have been made before this fragment was recreated.
            if (subject == null) {
                continue;
            }
            // Any result other than PERMISSION_GRANTED counts as not granted.
            final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            // Completed right after one value, so subscribers see exactly one answer.
            subject.onCompleted();
        }
    }
}
