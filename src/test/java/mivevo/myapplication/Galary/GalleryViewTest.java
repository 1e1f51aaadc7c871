/*
 * Tests the photo gallery over a test media store that is set up before each test: album Camera
 * holds a.jpg (100) and b.jpg (300), and album Party holds c.jpg (200). The gallery shows albums
 * in the R.id.frame fragment; tapping an album shows its photos in the R.id.frame_grid fragment,
 * and waitUntil polls because both lists fill asynchronously. What a photo tap does depends on the
 * "fromsticker" extra: FRAME_TYPE and photoCakeType open FramePicker with that type as
 * "frameOrCake", while FROM_STICKER and fromSticker finish with the path and result code 1 or 2.
 * Camera is album 0, and b.jpg is its first photo.
 */
package mivevo.myapplication.Galary;

import static mivevo.myapplication.ScreenTesting.nextStarted;
import static mivevo.myapplication.ScreenTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mivevo.myapplication.ScreenTesting;
import mivevo.myapplication.activities.FirstActivity;
import mivevo.myapplication.activities.FramePicker;
import unnamed.AppUtils;
import unnamed.ImageGridFragment;
import unnamed.PhotoGridFragment;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

    private File newestCameraPhoto;

    @Before
    public void setUp() throws Exception {
        // ScreenTesting.setUp comes first and its tearDown runs after each test; the media store
        // is filled only after that.
        ScreenTesting.setUp();
        TestMediaStore.install();
        TestMediaStore.addPhoto("Camera", "a.jpg", 100);
        // The returned file is kept so tests can compare exact absolute paths.
        newestCameraPhoto = TestMediaStore.addPhoto("Camera", "b.jpg", 300);
        TestMediaStore.addPhoto("Party", "c.jpg", 200);
    }

    @After
    public void tearDown() {
        ScreenTesting.tearDown();
    }

    private static GalleryView gallery(int fromSticker) {
        // The extra picks the photo-tap behaviour under test.
        Intent intent = new Intent(ScreenTesting.app(), GalleryView.class).putExtra("fromsticker", fromSticker);
        return Robolectric.buildActivity(GalleryView.class, intent).setup().get();
    }

    /** Opens the album at the position and waits for its photos; returns their grid. */
    public static RecyclerView openAlbum(GalleryView gallery, int position) throws Exception {
        PhotoGridFragment albums = (PhotoGridFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Waits until the album row exists before clicking it; a click on a row that is not yet
        // bound would fail.
        waitUntil(() -> albums.recyclerView.getChildCount() > position);
        albums.recyclerView.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageGridFragment photos = (ImageGridFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.frame_grid);
        // The photo fragment's recyclerView can still be null right after the swap, hence the null
        // check.
        waitUntil(() -> photos.recyclerView != null && photos.recyclerView.getChildCount() > 0);
        return photos.recyclerView;
    }

    private static void tapPhoto(RecyclerView photos, int position) {
        // The click goes to the image inside the tile, since that is the view that handles taps.
        photos.getChildAt(position).findViewById(R.id.albumimages).performClick();
    }

    @Test
    public void birthdayFrameTileShowsAlbumsThenPhotosAndAPhotoOpensTheFramePicker() throws Exception {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.loutBirthdayFrame).performClick();
        // The home tile starts GalleryView; nextStarted returns that intent.
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, nextStarted()).setup().get();
        PhotoGridFragment albums = (PhotoGridFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Three photos in two folders give two albums.
        waitUntil(() -> albums.recyclerView.getChildCount() == 2);
        assertEquals("Camera", ((TextView) albums.recyclerView.getChildAt(0).findViewById(R.id.albumName)).getText().toString());
        // Camera comes first and counts its 2 photos.
        assertEquals("2", ((TextView) albums.recyclerView.getChildAt(0).findViewById(R.id.albumCount)).getText().toString());

        RecyclerView photos = openAlbum(gallery, 0);
        assertEquals(View.VISIBLE, gallery.frameGridView.getVisibility());
        // Opening an album shows the photo grid and hides the album list.
        assertEquals(View.GONE, gallery.frameView.getVisibility());
        assertEquals(2, photos.getAdapter().getItemCount());
        tapPhoto(photos, 0);
        Intent picker = nextStarted();
        assertEquals(FramePicker.class.getName(), picker.getComponent().getClassName());
        assertEquals(newestCameraPhoto.getAbsolutePath(), picker.getStringExtra("picture"));
        // The picker gets b.jpg, the first photo, with mode 0 and FRAME_TYPE, and the gallery
        // closes.
        assertEquals(0, picker.getIntExtra("mode", -1));
        assertEquals(AppUtils.FRAME_TYPE, picker.getIntExtra("frameOrCake", -1));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backAndTheBackButtonStepBackToTheAlbumsThenCloseAlsoWithoutExtras() throws Exception {
        GalleryView gallery = gallery(AppUtils.FRAME_TYPE);
        openAlbum(gallery, 1);
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gallery.frameView.getVisibility());
        assertEquals(View.GONE, gallery.frameGridView.getVisibility());
        // After back, the album list is shown again, one back-stack entry remains, and the gallery
        // stays open.
        assertEquals(1, gallery.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(gallery.isFinishing());

        openAlbum(gallery, 1);
        gallery.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gallery.frameView.getVisibility());
        assertFalse(gallery.isFinishing());
        gallery.backButton.performClick();
        // The on-screen back button also steps from photos to albums first, and only a second
        // press at the album list closes the screen.
        assertTrue(gallery.isFinishing());

        GalleryView plain = Robolectric.buildActivity(GalleryView.class, new Intent(ScreenTesting.app(), GalleryView.class)).setup().get();
        // Without any extras, the album fragment is still placed, and back closes the screen.
        assertTrue(plain.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PhotoGridFragment);
        plain.backButton.performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void aPhotoTapReturnsItsPathToTheEditorOrTheStickerGridAndOpensTheCakePickerOtherwise() throws Exception {
        GalleryView editor = gallery(AppUtils.FROM_STICKER);
        tapPhoto(openAlbum(editor, 0), 1);
        // FROM_STICKER returns code 1 with the path of a.jpg, the second Camera photo.
        assertEquals(1, shadowOf(editor).getResultCode());
        assertEquals(new File(newestCameraPhoto.getParentFile(), "a.jpg").getAbsolutePath(),
                shadowOf(editor).getResultIntent().getStringExtra("path"));
        assertTrue(editor.isFinishing());

        GalleryView stickers = gallery(AppUtils.fromSticker);
        tapPhoto(openAlbum(stickers, 1), 0);
        // fromSticker returns code 2 with the path of Party's c.jpg.
        assertEquals(2, shadowOf(stickers).getResultCode());
        assertTrue(shadowOf(stickers).getResultIntent().getStringExtra("path").endsWith("Party/c.jpg"));

        GalleryView cakes = gallery(AppUtils.photoCakeType);
        tapPhoto(openAlbum(cakes, 0), 0);
        Intent picker = nextStarted();
        assertEquals(FramePicker.class.getName(), picker.getComponent().getClassName());
        assertEquals(AppUtils.photoCakeType, picker.getIntExtra("frameOrCake", -1));
        // The cake type opens FramePicker and sets no result, so the code stays at the
        // RESULT_CANCELED default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cakes).getResultCode());
    }
}
