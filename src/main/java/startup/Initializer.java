/*
 * Runs a startup step once per installed version, using a marker file that holds the package's
 * lastUpdateTime as text. initialize compares the marker with the current stamp and rewrites the
 * marker when they differ or force is set. It then posts a result code to the callback on the
 * given executor, and any exception becomes RESULT_ERROR with the exception as data.
 */
package startup;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Executor;

/** The app's once-per-installed-version startup step: marks the version done and reports the result. */
public final class Initializer {
    public static final int RESULT_DONE = 1, RESULT_ALREADY_DONE = 2, RESULT_ERROR = 3;

    public interface Callback { void onResult(int code, Object data); }

    public static final Callback DEFAULT = (code, data) -> Log.d("Initializer", "result " + code + (data == null ? "" : " " + data));

    public static void initialize(Context context, Executor executor, Callback callback, boolean force) {
        File marker = new File(context.getFilesDir(), "startup_version");
        int code;
        Object data = null;
        try {
            byte[] stamp = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime).getBytes();
            // A missing marker has length 0, so no read happens and the empty array never equals
            // the stamp, which is always at least one digit.
            byte[] old = new byte[(int) marker.length()];
            if (old.length > 0) try (FileInputStream in = new FileInputStream(marker)) { in.read(old); }
            if (!force && Arrays.equals(old, stamp)) {
                code = RESULT_ALREADY_DONE;
            } else {
                try (FileOutputStream out = new FileOutputStream(marker)) { out.write(stamp); }
                code = RESULT_DONE;
            }
        } catch (Exception e) {
            code = RESULT_ERROR;
            data = e;
        }
        // Copied into locals that are not reassigned, so the lambda can capture them.
        int result = code;
        Object info = data;
        // The callback always runs on the executor, on error too.
        executor.execute(() -> callback.onResult(result, info));
    }
}
