package mivevo.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import mivevo.myapplication.activities.RequestPermissionsActivity;
import server.ContentServer;

/** What the screen tests share: the content server, granted storage, waiting for background work. */
public final class ScreenTesting {

    private ScreenTesting() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The content server runs and the user has granted the storage permissions. */
    public static void setUp() throws Exception {
        ContentServer.ensureStarted();
        shadowOf(app()).grantPermissions(RequestPermissionsActivity.PERMISSIONS);
    }

    /** Glide keeps one instance per process; each test's application gets its own. */
    public static void tearDown() {
        Glide.tearDown();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** Runs the main looper for a while, so that work which should not happen has had its chance. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, skipping the system's own permission screen. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null && intent.getData() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }
}
