package update;

import android.app.Activity;
import android.util.Log;

import app.misc.TaskCallback;
import appupdate.UpdateManager;

// In-app update: asks the store at start and, when an update is offered, starts its flow.
public final class UpdateHelper {
    public static final String TAG = "UpdateHelper";
    // Days a low-priority update may wait before it is pressed as an immediate one.
    public static Integer stalenessThreshold = 7;

    public final UpdateManager updateManager;
    /**
     * Only logs the status; nothing else reacts to install progress here.
     */
    public final InstallListener installListener = status -> Log.i(TAG, "install status: " + status);

    public UpdateHelper(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    public void init(Activity activity) {
        // The flow starts only from the success listener, so a failed info request starts nothing.
        updateManager.getAppUpdateInfo().addOnSuccessListener(new TaskCallback(0, this, activity));
    }
}
