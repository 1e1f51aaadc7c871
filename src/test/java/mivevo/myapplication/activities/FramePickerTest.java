/*
 * Robolectric tests drive the frame and cake list screen (FramePicker). They cover fetching the
 * list from the test content server, falling back to the cached list kept in preferences,
 * downloading a frame, and then either opening the editor or returning the frame as a result. Each
 * test gets a fresh PreferenceHelper over the test application after ScreenTesting is reset, and
 * writes the cache keys the picker reads before building it. The helpers build the activity with
 * its extras, fake a stored list, and wait on the RecyclerView and the adapter's download flag,
 * because loading and downloading finish off the test thread.
 */
package mivevo.myapplication.activities;

import static mivevo.myapplication.ScreenTesting.app;
import static mivevo.myapplication.ScreenTesting.nextStarted;
import static mivevo.myapplication.ScreenTesting.settle;
import static mivevo.myapplication.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.mivevo.bdaynamephoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Date;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.Galary.GalleryViewTest;
import mivevo.myapplication.Galary.TestMediaStore;
import mivevo.myapplication.ScreenTesting;
import server.ContentServer;
import unnamed.AppUtils;
import unnamed.FrameAdapter;
import unnamed.RemoteConfig;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {

    /**
     * The first test checks that a successful fetch stores this base URL as "frameUrl" and that
     * the editor receives it as "myurl".
     */
    private static final String CONTENT_URL = ContentServer.BASE_URL + "content/";
    /**
     * DAY is 24 * 3600 * 1000 = 86,400,000 ms, kept as a long so it adds directly to
     * System.currentTimeMillis().
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * These are the preferences the picker reads its cache from, so values written here decide
     * whether it fetches.
     */
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        // The shared screen-test state is reset before each test, and tearDown undoes it
        // afterwards.
        ScreenTesting.setUp();
        prefs = new PreferenceHelper(app());
    }

    @After
    public void tearDown() {
        ScreenTesting.tearDown();
    }

    /**
     * The activity runs through create, start and resume with a fixed picture path; mode 2 returns
     * the frame as a result, and frameOrCake set to AppUtils.photoCakeType switches the screen to
     * cakes.
     */
    private static FramePicker picker(int mode, int frameOrCake) {
        Intent intent = new Intent(app(), FramePicker.class).putExtra("picture", "/photo.jpg")
                .putExtra("mode", mode).putExtra("frameOrCake", frameOrCake);
        return Robolectric.buildActivity(FramePicker.class, intent).setup().get();
    }

    /** A frame list as a fetch stores it; the next call is due at the given time from now. */
    private void cacheFrames(String url, int count, long nextCallFromNow) {
        prefs.putString("frameUrl", url);
        prefs.putInt("frameCnt", count);
        // The date is written with the picker's own dateFormat so the picker can parse it back;
        // -60000 puts the call date one minute in the past, so the cache counts as expired.
        prefs.putString("frameCallDt", new FramePicker().dateFormat.format(new Date(System.currentTimeMillis() + nextCallFromNow)));
    }

    private static File frameFile(int n) {
        // Frame n lives as n.png in the R.string.file_folder folder under the files dir, e.g.
        // frameFile(1) is <files>/<folder>/1.png.
        return new File(app().getFilesDir(), app().getString(R.string.file_folder) + "/" + n + ".png");
    }

    private static View thumbnail(FramePicker picker, int position) throws Exception {
        // Children are laid out after the adapter is set, so the wait avoids indexing a child that
        // does not exist yet; position is a child index counted from the top.
        waitUntil(() -> picker.recyclerView.getChildCount() > position);
        return picker.recyclerView.getChildAt(position).findViewById(R.id.imgeViewGrid);
    }

    private static void waitForDownload(FramePicker picker) throws Exception {
        // A download reports progress only through the adapter's downloading flag, so the test
        // polls until it clears.
        waitUntil(() -> !picker.adapter.downloading);
    }

    private static boolean snackbarShown(FramePicker picker) {
        // A snackbar an earlier test left current is dismissed first, with an animation that runs
        // on the looper clock; the new one is added only after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The Material snackbar_text id is looked up in the activity's view tree; null means no
        // snackbar was added.
        return picker.findViewById(com.google.android.material.R.id.snackbar_text) != null;
    }

    @Test
    public void framePickerWaitsForTheNetworkFetchesTheListDownloadsAFrameAndOpensTheEditor() throws Exception {
        // The fake media store holds one photo in a "Camera" album, so the gallery's first album
        // and first image are that photo.
        TestMediaStore.install();
        File photo = TestMediaStore.addPhoto("Camera", "a.jpg", 1);
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class,
                new Intent(app(), GalleryView.class).putExtra("fromsticker", AppUtils.FRAME_TYPE)).setup().get();
        // Clicking the image starts the picker, and nextStarted() returns that intent, so the
        // picker gets the extras the gallery really sends.
        GalleryViewTest.openAlbum(gallery, 0).getChildAt(0).findViewById(R.id.albumimages).performClick();

        FramePicker picker = Robolectric.buildActivity(FramePicker.class, nextStarted()).setup().get();
        assertEquals(app().getString(R.string.frames), picker.titleView.getText().toString());
        // No list exists before connectivity is reported; the broadcast starts the fetch.
        assertNull(picker.adapter);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> picker.adapter != null && picker.loader.getVisibility() == View.GONE);
        assertEquals(6, picker.adapter.getItemCount());
        assertEquals(CONTENT_URL, prefs.getString("frameUrl"));
        assertEquals(8, (int) prefs.getInt("stickerCnt"));
        assertEquals(2, (int) prefs.getInt("cacheFrame"));
        // The next call date must lie more than DAY / 3 = 28,800,000 ms (eight hours) after now.
        assertTrue(picker.dateFormat.parse(prefs.getString("frameCallDt")).after(new Date(System.currentTimeMillis() + DAY / 3)));

        // The first click on a frame that is not on disk downloads 1.png; the second click, with
        // the file present, opens MainActivity with frame number "1" and finishes the picker.
        thumbnail(picker, 0).performClick();
        waitForDownload(picker);
        assertTrue(frameFile(1).length() > 0);
        thumbnail(picker, 0).performClick();
        Intent editor = nextStarted();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("path"));
        assertEquals("1", editor.getStringExtra("framePath"));
        assertEquals(CONTENT_URL, editor.getStringExtra("myurl"));
        assertEquals(AppUtils.FRAME_TYPE, editor.getIntExtra("fromWhere", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void wrongPasswordStoresNothingAndOffersRetry() throws Exception {
        FramePicker picker = picker(0, AppUtils.photoCakeType);
        assertEquals(app().getString(R.string.cakes), picker.titleView.getText().toString());
        // The cake API URL and password are set on the fields before FetchTask runs, so the fetch
        // goes to the test server with a password it rejects.
        picker.cakeApiUrl = ContentServer.BASE_URL + "api/cakes";
        picker.cakePassword = "not-the-password";
        picker.new FetchTask().execute();
        waitUntil(() -> picker.retryView.getVisibility() == View.VISIBLE);
        // A rejected fetch leaves "cakeUrl" unset, "cakeCnt" at 0 and an empty adapter, and it
        // shows the retry view.
        assertNull(prefs.getString("cakeUrl"));
        assertEquals(0, (int) prefs.getInt("cakeCnt"));
        assertEquals(0, picker.adapter.getItemCount());
    }

    @Test
    public void cachedListIsShownUntilTheCallDateThenFetchedAgainAndTheOldFramesDropped() throws Exception {
        // With the call date a day ahead, the two cached frames are shown without a fetch;
        // settle(1500) leaves time for a fetch the test expects not to happen.
        cacheFrames(CONTENT_URL, 2, DAY);
        FramePicker picker = picker(0, AppUtils.FRAME_TYPE);
        settle(1500);
        assertEquals(2, picker.adapter.getItemCount());

        // An expired call date and a leftover 1.png make the next picker fetch six frames, delete
        // the whole frame folder and move the call date into the future.
        cacheFrames(CONTENT_URL, 2, -60000);
        frameFile(1).getParentFile().mkdirs();
        assertTrue(frameFile(1).createNewFile());
        FramePicker again = picker(0, AppUtils.FRAME_TYPE);
        waitUntil(() -> again.adapter != null && again.adapter.getItemCount() == 6);
        assertFalse(frameFile(1).getParentFile().exists());
        assertTrue(again.dateFormat.parse(prefs.getString("frameCallDt")).after(new Date()));
    }

    @Test
    public void aFailedConfigFetchShowsTheExpiredCachedListWithoutADeadRetry() throws Exception {
        cacheFrames(CONTENT_URL, 2, -60000);
        // RemoteConfig's static instance is swapped by reflection for one whose fetchAndActivate
        // always fails; the finally block puts back the original for later tests.
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object config = instance.get(null);
        instance.set(null, new RemoteConfig() {
            @Override
            public Task<Boolean> fetchAndActivate() {
                return Tasks.forException(new IOException("no answer"));
            }
        });
        try {
            FramePicker picker = picker(0, AppUtils.FRAME_TYPE);
            waitUntil(() -> picker.adapter != null);
            // When the fetch fails, the snackbar shows, the expired list of two frames is used
            // anyway and retry stays hidden.
            assertTrue(snackbarShown(picker));
            assertEquals(2, picker.adapter.getItemCount());
            assertEquals(View.GONE, picker.retryView.getVisibility());
        } finally {
            instance.set(null, config);
        }
    }

    @Test
    public void offlineShowsTheMessageAndRetryFetchesOnceOnline() throws Exception {
        // Offline, the picker shows a snackbar; a connectivity broadcast while still offline
        // brings up retry, and retry does nothing until the device is back online.
        ScreenTesting.setOnline(false);
        FramePicker picker = picker(0, AppUtils.FRAME_TYPE);
        settle(100);
        assertTrue(snackbarShown(picker));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        assertEquals(View.VISIBLE, picker.retryView.getVisibility());
        picker.retryButton.performClick();
        settle(300);
        assertEquals(View.VISIBLE, picker.retryView.getVisibility());
        assertNull(picker.adapter);

        ScreenTesting.setOnline(true);
        picker.retryButton.performClick();
        // Once online, retry fetches the six-frame list and hides the retry view.
        waitUntil(() -> picker.adapter != null && picker.adapter.getItemCount() == 6);
        assertEquals(View.GONE, picker.retryView.getVisibility());
    }

    @Test
    public void aBrokenDownloadRemovesThePartialFileAndSaysSo() throws Exception {
        // Port 0 lets the system pick a free port; try-with-resources closes the socket, which
        // ends the answering loop.
        try (ServerSocket broken = new ServerSocket(0)) {
            Thread answers = new Thread(() -> {
                while (!broken.isClosed()) { // the download and the thumbnail loader both call
                    try (Socket socket = broken.accept()) {
                        // Each request is read once, up to 4096 bytes, and its content is ignored.
                        socket.getInputStream().read(new byte[4096]);
                        OutputStream out = socket.getOutputStream();
                        // In HTTP chunked encoding, "1000" announces a chunk of 0x1000 = 4096
                        // bytes.
                        out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes());
                        out.write(new byte[2048]); // half of the announced chunk, then the connection ends
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
            answers.start();
            // One cached frame with a base URL on the broken server and a call date a day ahead
            // keeps the picker from fetching a new list.
            cacheFrames("http://127.0.0.1:" + broken.getLocalPort() + "/", 1, DAY);
            FramePicker picker = picker(0, AppUtils.FRAME_TYPE);
            // The task is built by hand and doInBackground is called on the test thread, so its
            // result can be checked right away.
            FrameAdapter.DownloadFrameTask download = picker.adapter.new DownloadFrameTask(
                    picker.adapter.baseUrl + "FramePotraitV3/1.png", 1, (FrameAdapter.FrameViewHolder) picker.recyclerView
                    .findViewHolderForAdapterPosition(0));
            // A body that ends early gives "error" and leaves no partial 1.png behind;
            // onPostExecute("error") shows the connection toast.
            assertEquals("error", download.doInBackground());
            assertFalse(frameFile(1).exists());
            download.onPostExecute("error");
            assertEquals("There is some issue in connection, please try after sometime.", ShadowToast.getTextOfLatestToast());

            // Offline, clicking the thumbnail ends the download without a file and shows the
            // snackbar.
            ScreenTesting.setOnline(false);
            thumbnail(picker, 0).performClick();
            waitForDownload(picker);
            assertFalse(frameFile(1).exists());
            assertTrue(snackbarShown(picker));
        }
    }

    @Test
    public void modeTwoDownloadsThenReturnsTheFrame() throws Exception {
        // Six cached frames, with mode 2, make the picker return the chosen frame instead of
        // starting the editor.
        cacheFrames(CONTENT_URL, 6, DAY);
        FramePicker picker = picker(2, AppUtils.FRAME_TYPE);
        // Clicking adapter position 2 downloads frame 3; the picker stays open until the second
        // click returns "3" with RESULT_OK.
        thumbnail(picker, 2).performClick();
        waitForDownload(picker);
        assertFalse(picker.isFinishing());
        thumbnail(picker, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("framePath"));
        assertTrue(picker.isFinishing());
        assertNull(nextStarted());
    }
}
