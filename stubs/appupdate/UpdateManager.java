// Stand-in for the app store's update manager (Play Core app update, not served): answers "no update" unless a caller sets info.
package appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class UpdateManager {
    public final ListenerRegistry listeners = new ListenerRegistry();
    public UpdateInfo info;

    public UpdateManager(Context context) {
        info = new UpdateInfo(context.getPackageName(), 0, 1);
    }

    /**
     * Answers at once from info; Play Core asks the Play Store.
     */
    public Task<UpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(info);
    }
}
