/*
 * Starts from the manifest's launcher intent and drives a chain of activity launches. launch
 * builds each activity and idles the main looper. The loop answers the activity's latest
 * permission request and then follows the next explicitly targeted activity it started. When the
 * chain ends, settle keeps pumping the looper while background threads finish, printTexts walks
 * the visible view tree, and the decor view is drawn into a bitmap.
 */
package mivevo.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import server.ContentServer;

/**
 * The start command (README): starts the app the way Android does, under Robolectric. The content
 * server from stubs/ runs; the manifest's launcher activity is launched; each storage-permission
 * request is granted as a user would grant it; then the texts on the screen are printed and the
 * window is drawn to target/start-screen.png. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before the launcher activity starts its list download.
        ContentServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // This is the intent a home screen would send; its component names the launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // At most five hops, so activities that keep starting one another cannot loop forever.
        for (int step = 0; step < 5; step++) {
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null) {
                System.out.println("Permission asked: " + Arrays.toString(request.requestedPermissions) + " -> granted");
                // Grant in the application shadow first, so permission checks made inside the
                // callback already see the grant.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One result per requested permission, all granted. For example, two permissions
                // give {GRANTED, GRANTED}.
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next = shadow.getNextStartedActivity();
            // Intents without a component are not followed; only explicit activity starts are
            // launched.
            while (next != null && next.getComponent() == null) {
                next = shadow.getNextStartedActivity(); // the system's own permission screen
            }
            // Nothing more was started, so the current activity is the screen to report.
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        // Six seconds of looper pumping, long enough for the download and image loading to post
        // their results.
        settle(6000);
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        // Relies on the decor having been laid out at the qualifier screen size; createBitmap
        // throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist for the stream to open.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component is non-null here, because the launcher intent names one and the loop
        // filters out those that do not.
        System.out.println("Starting " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs whatever the lifecycle posted, so the returned activity has settled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets background work (the list download, image loading) finish and post its results. */
    private static void settle(long millis) throws InterruptedException {
        // The budget is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between idles gives background threads time to post their work.
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, in child order, so texts print roughly top to bottom as they are laid
            // out.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
