/*
 * Each step clicks a view or answers a system request, and waitFor pumps the main looper until the
 * expected state shows. After that, next builds whatever activity the app asked to start, and show
 * prints and saves the screen. The local server is stopped in finally, so a failure mid-run still
 * releases it.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import co.pelnovia.ui.WelcomeActivity;
import com.belvetec.ang.R;
import com.belvetec.ang.service.V2RayVpnService;
import core.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs it under Robolectric from its launcher with the API stand-in on 127.0.0.1 and
 * walks a user's way through it, printing each screen's visible text and saving target/screens/*.png.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer();
        server.start(0);
        try {
            // Set before the first activity is built, so every request the app makes during the
            // run uses the local server's port.
            AppPrefs.INSTANCE.setDomain("http://127.0.0.1:" + server.getPort());
            // A fixed ANDROID_ID gives every run the same device id.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-run");
            // Notification permission is granted beforehand on the shadow application.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            View accept = welcome.findViewById(R.id.btnAccept);
            // The button is clicked only after it becomes enabled.
            waitFor(accept::isEnabled);
            show(welcome, "1-privacy");
            accept.performClick();
            Activity main = next();
            // The main screen counts as ready once its list holds at least two child views.
            waitFor(() -> main.findViewById(R.id.recyclerView) != null
                    && ((ViewGroup) main.findViewById(R.id.recyclerView)).getChildCount() > 1);
            show(main, "2-main");
            main.findViewById(R.id.btnConnect).performClick();
            // The system's VPN consent is answered yes; the host starts the service the app asked for.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            // The shadow application recorded the service intent the app asked for. That intent is
            // run on a real service instance with flags 0 and start id 1.
            Robolectric.buildService(V2RayVpnService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                    .create().startCommand(0, 1);
            // Connected is detected by the status text equalling the ping_completed string.
            waitFor(() -> ((TextView) main.findViewById(R.id.txtState)).getText().toString()
                    .equals(main.getString(R.string.ping_completed)));
            show(main, "3-main-connected");
            // peek leaves the intent queued, so next can still take it. A connected screen is
            // optional and only shown if one was started.
            Intent connected = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (connected != null) show(next(), "4-connected-screen");
            // A second click on the same button disconnects, and success is seen as the
            // connection_stopped text.
            main.findViewById(R.id.btnConnect).performClick();
            waitFor(() -> ((TextView) main.findViewById(R.id.txtState)).getText().toString()
                    .equals(main.getString(R.string.connection_stopped)));
            show(main, "5-main-disconnected");
            // A second launch of the launcher activity. The wait below passes once it has asked to
            // start another activity.
            Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show(splash, "6-splash");
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            show(next(), "7-main-again");
        } finally {
            server.stop();
        }
    }

    /**
     * Takes the next recorded started intent from the shadow application and builds an activity of
     * its component class through the full setup lifecycle. Returns null when nothing was started.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls at most 300 times, each time idling the main looper and then sleeping 50 ms, so it
     * gives up after about 15 s without failing. For example, a condition that turns true after 3
     * polls ends the loop at i = 3. The final idle runs tasks posted during the last check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")" + text);
        // createBitmap rejects a zero width or height, and a root that is not yet laid out reports
        // 0, so each side is clamped to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks depth-first and skips an invisible or gone view together with its whole subtree. Text
     * views with empty text add nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
