/*
 * Runs the sticker picking screen under Robolectric against the local content server and checks
 * the result it hands back. Each test opens the activity through open() and then takes one path: a
 * grid item click, a failing image load, or a picture returned from the gallery screen. It then
 * reads the result code, the returned intent, the latest toast or whether the activity is
 * finishing.
 */
package mivevo.myapplication.activities;

import static mivevo.myapplication.activities.PhotoEditorTest.item;
import static mivevo.myapplication.activities.PhotoEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import unnamed.AppUtils;

/** The sticker grid (J8): a sticker from the content server, or a gallery picture, goes back as "myThumbUrl". */
@RunWith(RobolectricTestRunner.class)
public class StickerGridTest {
    /**
     * Root the activity browses; the test builds sticker addresses by appending paths such as
     * "Sticker/c2.png".
     */
    static final String URL = ContentServer.BASE_URL + "content/";

    static StickerActivity open() throws Exception {
        // The server must be up before setup(), because the activity is given this URL as soon as
        // it is created.
        ContentServer.ensureStarted();
        // A static setting, so every test sets it again before building the activity; the first
        // test checks that the grid then has 3 items.
        AppUtils.stickerCount = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("theUrl", URL);
        return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
    }

    @Test
    public void aStickerGoesBackOnceItsImageHasLoaded() throws Exception {
        StickerActivity s = open();
        assertEquals(3, s.recyclerView.getAdapter().getItemCount());
        // The test expects the item at position 1 to be backed by c2.png.
        item(s.recyclerView, 1, R.id.sticker_img).performClick();
        // The result is set only after the image has loaded asynchronously, so the test polls
        // until the activity finishes.
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(URL + "Sticker/c2.png", shadowOf(s).getResultIntent().getStringExtra("myThumbUrl"));
    }

    @Test
    public void aStickerThatFailsToLoadKeepsTheGridOpen() throws Exception {
        StickerActivity s = open();
        // No sticker c99 exists on the server, so the load fails; the listener is called directly,
        // with no view.
        new StickerClickListener(s.stickerAdapter, URL + "Sticker/c99.png").onClick(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is some issue in connection, please try after sometime.", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }

    @Test
    public void aGalleryPictureGoesBackByItsPath() throws Exception {
        StickerActivity s = open();
        s.pictureLayout.performClick();
        Intent gallery = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(AppUtils.MODE_BACKGROUND, gallery.getIntExtra("fromsticker", 0));
        // Request code 2 and a "path" extra stand for the gallery screen's answer; the path goes
        // back unchanged.
        shadowOf(s).receiveResult(gallery, 2, new Intent().putExtra("path", "/sdcard/p.jpg"));
        assertEquals("/sdcard/p.jpg", shadowOf(s).getResultIntent().getStringExtra("myThumbUrl"));
    }
}
