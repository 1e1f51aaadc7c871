/*
 * Covers the home screen: the storage-permission gate, the tiles that open each feature, the app
 * list from the content server, and the back-press chain of panel, rate dialog and exit dialog.
 * The list is cached in preferences under AdJson with a nextCallDate. cache seeds both entries so
 * a test can choose between using the cache and fetching again. launch uses the real launcher
 * intent. clickAndNext and assertOpens follow the activity a click starts, skipping the system
 * permission screen.
 */
package mivevo.myapplication.activities;

import static mivevo.myapplication.ScreenTesting.app;
import static mivevo.myapplication.ScreenTesting.nextStarted;
import static mivevo.myapplication.ScreenTesting.settle;
import static mivevo.myapplication.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.mivevo.bdaynamephoto.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import mivevo.myapplication.BirthDayReminder.Activity.BirthDayMainActivity;
import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.ScreenTesting;
import server.ContentServer;
import unnamed.AppUtils;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * A one-entry list. The server's list has four entries, so the counts tell cached and fetched
     * data apart.
     */
    private static final String ONE_APP = "{\"url\":\"" + ContentServer.BASE_URL + "icons/\",\"list\":[{\"ic\":\"a.png\",\"id\":\"one\",\"nm\":\"One\"}]}";
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        ScreenTesting.setUp();
        // Created after ScreenTesting.setUp, against the test's own application.
        prefs = new PreferenceHelper(app());
    }

    @After
    public void tearDown() {
        ScreenTesting.tearDown();
    }

    private FirstActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    private void cache(String adJson, long nextCallFromNow) {
        prefs.putString("AdJson", adJson);
        // Formats with FirstActivity's own dateFormat, so the activity can parse the value back. A
        // negative offset puts the next call in the past.
        prefs.putString("nextCallDate", new FirstActivity().dateFormat.format(new Date(System.currentTimeMillis() + nextCallFromNow)));
    }

    private Intent clickAndNext(View view) {
        view.performClick();
        // Intents with neither a component nor data are skipped, so system permission screens do
        // not count.
        return nextStarted();
    }

    private void assertOpens(FirstActivity home, int tile, Class<?> screen, String key, Object value) {
        Intent intent = clickAndNext(home.findViewById(tile));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null key checks only which screen opened.
        if (key != null) {
            assertEquals(value, intent.getExtras().get(key));
        }
    }

    /** Back once, and which dialog came: true for the rate dialog, false for the exit dialog. */
    private boolean backGivesRateDialog(FirstActivity home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissed so the next back press starts from no open dialog. The rate dialog is
        // recognised by its okay view.
        dialog.dismiss();
        return dialog.findViewById(R.id.okay) != null;
    }

    @Test
    public void launchAsksForStorageFirstThenEachTileOpensItsScreen() throws Exception {
        // Denied first, so the launcher activity has to send the user to the permission screen.
        shadowOf(app()).denyPermissions(RequestPermissionsActivity.PERMISSIONS);
        FirstActivity first = launch();
        // Without storage access the home screen finishes itself at once.
        assertTrue(first.isFinishing());
        Intent ask = nextStarted();
        RequestPermissionsActivity permissions = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // The test grants two permissions, matching a request for two.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both are granted, the permission screen starts the home screen again.
        Intent again = nextStarted();
        assertEquals(FirstActivity.class.getName(), again.getComponent().getClassName());

        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, again).setup().get();
        assertOpens(home, R.id.loutPhotoCake, GalleryView.class, "fromsticker", AppUtils.photoCakeType);
        assertOpens(home, R.id.loutBirthdayFrame, GalleryView.class, "fromsticker", AppUtils.FRAME_TYPE);
        assertOpens(home, R.id.loutNameCake, CakeNamePicker.class, "rrrr", "aaa");
        assertOpens(home, R.id.loutGreetingCard, NameOnCardActivity.class, "type", "nameCard");
        assertOpens(home, R.id.loutWishesImages, NameOnCardActivity.class, "type", "onlyCard");
        assertOpens(home, R.id.loutReminder, BirthDayMainActivity.class, null, null);

        home.seeAllLayout.performClick();
        assertEquals(View.VISIBLE, home.moreAppsLayout.getVisibility());
        home.backLayout.performClick();
        // Closing the panel makes it INVISIBLE, not GONE, and the activity stays open.
        assertEquals(View.INVISIBLE, home.moreAppsLayout.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void refreshFillsStripAndGridAndCachesForThreeDays() throws Exception {
        FirstActivity home = launch();
        // Waits for the strip to hold the four fetched apps and for the grid to have laid out at
        // least one child.
        waitUntil(() -> home.adAdapter.getItemCount() == 4 && home.recyclerView.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());
        assertEquals(4, home.moreAdapter.getItemCount());
        assertEquals(4, new JSONObject(prefs.getString("AdJson")).getJSONArray("list").length());
        long next = home.dateFormat.parse(prefs.getString("nextCallDate")).getTime() - System.currentTimeMillis();
        // A fresh fetch schedules the next call three days ahead. The check accepts anything from
        // 2.4 to 3 days from now.
        assertTrue(next > 2.4 * DAY && next <= 3 * DAY);

        Intent store = clickAndNext(home.recyclerView.getChildAt(0));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is menu_share_link followed by the app's package from the list.
        assertEquals(home.getString(R.string.menu_share_link) + "com.example.cardmaker", store.getDataString());
    }

    @Test
    public void cachedListIsShownUntilTheNextCallDateAndAnEmptyOneHidesTheStrip() throws Exception {
        cache(ONE_APP, DAY);
        FirstActivity home = launch();
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());
        // With a next call still a day away, nothing is fetched. After 1.5 s the strip still holds
        // the single cached app and the cache is unchanged.
        settle(1500);
        assertEquals(1, home.adAdapter.getItemCount());
        assertEquals(ONE_APP, prefs.getString("AdJson"));

        cache("{\"url\":\"u\",\"list\":[]}", DAY);
        // A cached list with no entries leaves the strip INVISIBLE.
        assertEquals(View.INVISIBLE, launch().adLayout.getVisibility());
    }

    @Test
    public void passedNextCallDateFetchesAgain() throws Exception {
        // The next call date is one minute in the past, so launching fetches again.
        cache(ONE_APP, -60000);
        FirstActivity home = launch();
        waitUntil(() -> home.adAdapter.getItemCount() == 4);
        // After the refetch, the stored date lies more than a day ahead.
        assertTrue(home.dateFormat.parse(prefs.getString("nextCallDate")).after(new Date(System.currentTimeMillis() + DAY)));
    }

    @Test
    public void failedOrNonJsonAnswerChangesNothing() throws Exception {
        cache(ONE_APP, DAY);
        String nextCall = prefs.getString("nextCallDate");
        FirstActivity home = launch();
        FirstActivity.AdsJsonTask task = home.new AdsJsonTask(ContentServer.BASE_URL + "no-such-list");
        // The server has no such list, so the download returns null.
        assertNull(task.doInBackground(""));
        task.onPostExecute(null);
        // Neither a null answer nor a non-JSON one may touch the strip, the adapter or either
        // preference.
        task.onPostExecute("<html>busy</html>");
        assertEquals(1, home.adAdapter.getItemCount());
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());
        assertEquals(ONE_APP, prefs.getString("AdJson"));
        assertEquals(nextCall, prefs.getString("nextCallDate"));
    }

    @Test
    public void backClosesThePanelThenRateThenExitDialog() {
        cache(ONE_APP, DAY);
        FirstActivity home = launch();
        home.seeAllLayout.performClick();
        home.onBackPressed();
        assertEquals(View.INVISIBLE, home.moreAppsLayout.getVisibility());
        // The first back press only closes the panel and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.okay));
        // The close control dismisses the rate dialog without finishing.
        rate.findViewById(R.id.loutClose).performClick();
        assertFalse(rate.isShowing());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // "No" on the exit dialog keeps the activity open.
        exit.findViewById(R.id.txtNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        Intent more = clickAndNext(exit.findViewById(R.id.loutMoreApp));
        // "More apps" opens a store search by the developer name.
        assertEquals("market://search?q=pub:" + home.getString(R.string.dev_name), more.getDataString());
        exit.findViewById(R.id.txtYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogComesOnTheFirstExitAndEveryRatingIntervalTh() {
        cache(ONE_APP, DAY);
        FirstActivity home = launch();
        for (int exit = 1; exit <= 2 * AppUtils.ratingInterval + 1; exit++) {
            // The exit counter carries across back presses. With an interval of 3, exits 1, 4 and
            // 7 show the rate dialog; running 2 * interval + 1 exits reaches the third one.
            assertEquals("exit " + exit, (exit - 1) % AppUtils.ratingInterval == 0, backGivesRateDialog(home));
        }
    }

    @Test
    public void ratingWhileOnlineStopsThePromptsAndOfflineDoesNot() {
        cache(ONE_APP, DAY);
        ScreenTesting.setOnline(false);
        FirstActivity home = launch();
        home.onBackPressed();
        Intent store = clickAndNext(ShadowDialog.getLatestDialog().findViewById(R.id.okay));
        // Offline, "rate" still opens the store page and finishes, but ratingGiven stays false.
        assertEquals("market://details?id=com.example.bdaynamephoto", store.getDataString());
        assertTrue(home.isFinishing());
        assertFalse(prefs.getBoolean("ratingGiven"));

        ScreenTesting.setOnline(true);
        // Seeds the counter so that this launch's first back press brings up the rate dialog, as
        // the click below relies on.
        prefs.putInt("ratingCnt", AppUtils.ratingInterval);
        home = launch();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        // Rating while online records ratingGiven.
        assertTrue(prefs.getBoolean("ratingGiven"));

        prefs.putInt("ratingCnt", AppUtils.ratingInterval);
        // Once ratingGiven is set, even a due counter brings up the exit dialog.
        assertFalse(backGivesRateDialog(launch()));
    }
}
