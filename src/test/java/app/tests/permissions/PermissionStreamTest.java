/*
 * Checks that a permission request through PermissionRequester emits answers in request order,
 * holding an already granted answer behind a pending one. ask subscribes to CameraHelper's
 * observable and collects each emitted Permission. The test grants camera in the shadow
 * application and asks for microphone then camera. It then delivers the denied microphone result
 * through the requester's fragment.
 */
package app.tests.permissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import app.camera.CameraHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import permissions.Permission;
import permissions.PermissionRequester;
import requests.PermissionRequests;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class PermissionStreamTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String MIC = "android.permission.RECORD_AUDIO";

    /**
     * The list is returned while still subscribed, so answers emitted later, when the result
     * arrives, still land in it.
     */
    private static List<Permission> ask(PermissionRequester requester, String... names) {
        List<Permission> answers = new ArrayList<>();
        ((Observable<Permission>) new CameraHelper(11, requester, names).call(null)).subscribe(answers::add);
        return answers;
    }

    @Test
    public void grantedAndPendingAnsweredInOrder() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionRequester requester = new PermissionRequester(activity);
        List<Permission> first = ask(requester, MIC, CAMERA);
        // Only the ungranted microphone goes to the system request, because camera is already
        // granted.
        assertArrayEquals(new String[] {MIC}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(first.isEmpty()); // the pending microphone answer comes first
        List<Permission> second = ask(requester, MIC); // reuses the pending subject
        // Result -1 is a denial. It answers both subscribers and leaves no pending subject behind.
        requester.fragment.onRequestPermissionsResult(PermissionRequests.REQUEST_CODE, new String[] {MIC}, new int[] {-1});
        assertEquals(2, first.size());
        assertEquals(MIC, first.get(0).name);
        assertFalse(first.get(0).granted);
        assertEquals(CAMERA, first.get(1).name);
        assertTrue(first.get(1).granted);
        assertEquals(1, second.size());
        assertTrue(requester.fragment.subjects.isEmpty());
    }
}
