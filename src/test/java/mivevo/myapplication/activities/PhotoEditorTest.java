/*
 * Robolectric tests for the photo editor (MainActivity), opened with a photo path, a frame number,
 * the content URL and FRAME_TYPE as the frame list sends them. setUp fakes a GL ES 2.0 device so
 * GPUImage can be built, then writes two frame PNGs of different sizes and a photo, so the tests
 * can tell which image is shown by its width. The helpers open the editor, read the bitmap an
 * ImageView shows, force a RecyclerView to lay out so its holders exist, poll the main looper, and
 * send taps. The tests cover frame and photo swaps, decode-error dialogs, fitting the frame to the
 * screen, filters, image and text stickers, saving, the back button, line counting and style
 * icons.
 */
package mivevo.myapplication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.filter.*;
import server.ContentServer;
import unnamed.AppUtils;
import unnamed.DrawableWrapper;
import unnamed.FrameChooserAdapter;
import unnamed.TextSticker;

/** The photo editor's jobs (J6-J11), opened as the frame list opens it, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * This is the Robolectric test application, used for files, strings and system services.
     */
    private Context app;
    /**
     * The editor reads frame PNGs from this folder, named by R.string.file_folder under the files
     * dir.
     */
    private File frames;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // lets new GPUImage(ctx) be made; nothing is rendered here
        // The configuration goes into the ActivityManager shadow, so the device reports GL ES 2.0.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        frames = new File(app.getFilesDir(), app.getString(R.string.file_folder));
        frames.mkdirs();
        // Frames of 100 x 150 and 300 x 100 and a 120 x 160 photo differ in width, so a width
        // shows which image is on screen.
        picture(new File(frames, "1.png"), 100, 150);
        picture(new File(frames, "2.png"), 300, 100);
        picture(new File(app.getCacheDir(), "photo.png"), 120, 160);
        // selectedFrame is static and outlives a test, so it is reset here to match frame 1.
        AppUtils.selectedFrame = "1.png";
    }

    static File picture(File file, int width, int height) throws Exception {
        // Desktop ImageIO writes a real PNG of blank ARGB pixels, so the editor decodes real
        // sizes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    MainActivity open(String framePath) {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("path", new File(app.getCacheDir(), "photo.png").getPath())
                .putExtra("framePath", framePath)
                .putExtra("myurl", ContentServer.BASE_URL + "content/")
                .putExtra("fromWhere", AppUtils.FRAME_TYPE);
        // The extras match what the frame list sends when it opens the editor.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Bitmap shown(android.widget.ImageView view) {
        // This works only while the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static View item(RecyclerView list, int position, int id) {
        // Pending adapter work runs first; measuring and laying out at exactly 2000 x 200 makes
        // the list bind holders, without which findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void frameOverPhotoThenAnotherFrameMoreFramesAndAnotherPhoto() throws Exception {
        MainActivity a = open("1");
        assertEquals(100, shown(a.frameImageView).getWidth());
        assertEquals(120, shown(a.touchImageView).getWidth());
        FrameChooserAdapter chooser = (FrameChooserAdapter) a.filterList.getAdapter();
        // The chooser lists the two frames on disk; clicking the second one shows the 300-wide
        // frame and selects position 1.
        assertEquals(2, chooser.getItemCount());
        item(a.filterList, 1, R.id.imgeViewGrid).performClick();
        assertEquals(300, shown(a.frameImageView).getWidth());
        assertEquals(1, chooser.getSelectedPosition());
        assertEquals("2.png", AppUtils.selectedFrame);

        // "More" opens FramePicker in mode 2 for a result; the test writes 3.png itself and
        // returns framePath "3".
        a.downloadLayout.performClick();
        Intent more = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FramePicker.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("mode", 0));
        picture(new File(frames, "3.png"), 50, 60);
        AppUtils.selectedFrame = "3.png";
        shadowOf(a).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("framePath", "3"));
        // The returned frame is shown at 50 wide, the list grows to three, and the new frame is
        // selected at index 2.
        assertEquals(50, shown(a.frameImageView).getWidth());
        assertEquals(3, a.frameAdapter.getItemCount());
        assertEquals(2, a.frameAdapter.getSelectedPosition());

        // The gallery is opened with FROM_STICKER, and a result with code 1 and a path replaces
        // the photo, here a 200-wide one.
        a.galleryButton.performClick();
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AppUtils.FROM_STICKER, gallery.getIntExtra("fromsticker", 0));
        File other = picture(new File(app.getCacheDir(), "other.png"), 200, 90);
        shadowOf(a).receiveResult(gallery, 1, new Intent().putExtra("path", other.getPath()));
        assertEquals(200, shown(a.touchImageView).getWidth());
    }

    @Test
    public void aFrameThatFailsToDecodeIsDeletedFromTheErrorDialog() throws Exception {
        File bad = new File(frames, "4.png");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        // With invalid image data not allowed, Robolectric's BitmapFactory returns null for these
        // three bytes, so the decode fails and the error dialog appears.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        MainActivity a = open("4");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.frame_error), shadowOf(dialog).getMessage());
        // The positive button deletes the bad frame and finishes the editor.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bad.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCakeThatFailsToDecodeIsDeletedFromTheCakesFolderOnly() throws Exception {
        File bad = new File(app.getFilesDir(), app.getString(R.string.cakes) + "/1.png");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // fromWhere 2 makes the editor read frame "1" from the R.string.cakes folder, so only that
        // file is deleted and frames/1.png stays.
        Intent intent = new Intent(app, MainActivity.class).putExtra("framePath", "1").putExtra("fromWhere", 2);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bad.exists());
        assertTrue(new File(frames, "1.png").exists());
    }

    @Test
    public void theFrameFitsTheHeightFirstThenTheWidth() {
        MainActivity a = open("1");
        // The screen is 320 x 470 px at density 1; 77 dp and the 24 px status bar are reserved,
        // so the space is 290 x 369: a 100 x 150 frame fits the height at 246 percent.
        ViewGroup.LayoutParams fit = a.saveLayout.getLayoutParams();
        // 369 / 150 = 2.46, so the width is 100 * 2.46 = 246, which fits the 290 available.
        assertEquals(246, fit.width);
        assertEquals(369, fit.height);
        // A 300 x 100 frame at 369 percent is 1107 wide, so it fits the width at 96 percent.
        a.frameBitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        a.fitFrameToScreen();
        // 300 * 96 / 100 = 288 and 100 * 96 / 100 = 96.
        assertEquals(288, a.saveLayout.getLayoutParams().width);
        assertEquals(96, a.saveLayout.getLayoutParams().height);
    }

    @Test
    public void filtersShowTheirThumbnailsAndOriginalGoesBackToThePhoto() {
        MainActivity a = open("1");
        a.filterButton.performClick();
        // There are 18 filters; item 2's thumbnail comes from R.drawable.blur, and item 0's card
        // uses colorPrimary.
        assertEquals(18, a.filterList.getAdapter().getItemCount());
        View blur = item(a.filterList, 2, R.id.recycleImage);
        assertEquals(R.drawable.blur, shadowOf(((android.widget.ImageView) blur).getDrawable()).getCreatedFromResId());
        androidx.cardview.widget.CardView card = (androidx.cardview.widget.CardView) item(a.filterList, 0, R.id.filter_rel);
        assertEquals(app.getColor(R.color.colorPrimary), card.getCardBackgroundColor().getDefaultColor());
        Bitmap source = a.sourceBitmap;
        a.touchImageView.setImageBitmap(null);
        // Clicking Original, after the view is cleared, puts back the same sourceBitmap object.
        item(a.filterList, 0, R.id.recycleImage).performClick();
        assertSame(source, shown(a.touchImageView));
    }

    @Test
    public void eachFilterNameBuildsItsGpuImageFilter() {
        MainActivity a = open("1");
        // expected[i] is the filter class for filterNames[i]; index 0 is Original and is skipped
        // by the loop, and indices 8 to 10 all build RGB filters.
        Class<?>[] expected = {null, GPUImageGammaFilter.class, GPUImageGaussianBlurFilter.class,
                GPUImageGrayscaleFilter.class, GPUImageExposureFilter.class, GPUImageHueFilter.class,
                GPUImageVignetteFilter.class, GPUImageSepiaToneFilter.class, GPUImageRGBFilter.class,
                GPUImageRGBFilter.class, GPUImageRGBFilter.class, GPUImageMonochromeFilter.class,
                GPUImageSharpenFilter.class, GPUImageEmbossFilter.class, GPUImageLookupFilter.class,
                GPUImageHazeFilter.class, GPUImageSketchFilter.class, GPUImageColorInvertFilter.class};
        for (int i = 1; i < expected.length; i++) {
            a.applyFilter(a.filterNames[i]);
            assertEquals(a.filterNames[i], expected[i], filter(a).getClass());
        }
        a.applyFilter("Green");
        // "Green" sets the RGB filter's green factor to 1.2.
        assertEquals(1.2f, (float) ReflectionHelpers.getField(filter(a), "green"), 0f);
        a.applyFilter("Lookup");
        assertNotNull(ReflectionHelpers.getField(filter(a), "bitmap"));
        Object lookup = filter(a);
        // Original restores only the photo; the engine keeps the last filter, so the lookup filter
        // is still set.
        a.applyFilter("Original");
        assertSame(lookup, filter(a));
    }

    static Object filter(MainActivity a) {
        // The engine's private "filter" field is read by reflection.
        return ReflectionHelpers.getField(a.filterEngine, "filter");
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // It polls at most 500 times, 20 ms apart, idling the looper each time, which is about 10
        // s; on timeout it returns quietly, and the caller's next assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static float[] values(android.graphics.Matrix matrix) {
        // The 3 x 3 matrix is copied into nine floats so Arrays.equals can compare two transforms.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void anImageStickerFromTheGridIsAddedTurnedFlippedFadedAndDeleted() throws Exception {
        // The sticker grid returns a URL on the content server; the image loads asynchronously, so
        // the test waits until the sticker is added.
        ContentServer.ensureStarted();
        MainActivity a = open("1");
        a.stickerButton.performClick();
        Intent grid = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ContentServer.BASE_URL + "content/", grid.getStringExtra("theUrl"));
        shadowOf(a).receiveResult(grid, Activity.RESULT_OK,
                new Intent().putExtra("myThumbUrl", ContentServer.BASE_URL + "content/Sticker/c1.png"));
        waitFor(() -> !a.stickerView.stickers.isEmpty());
        DrawableWrapper sticker = (DrawableWrapper) a.stickerView.stickers.get(0);
        assertSame(sticker, a.currentSticker);
        assertEquals(View.VISIBLE, a.stickerOptionsLayout.getVisibility());
        float[] start = values(sticker.getMatrix());
        // Rotating, flipping horizontally and flipping vertically each change the sticker's
        // matrix.
        a.rotateButton.performClick();
        float[] turned = values(sticker.getMatrix());
        a.flipHorizontalButton.performClick();
        float[] flipped = values(sticker.getMatrix());
        a.flipVerticalButton.performClick();
        assertFalse(java.util.Arrays.equals(start, turned));
        assertFalse(java.util.Arrays.equals(turned, flipped));
        assertFalse(java.util.Arrays.equals(flipped, values(sticker.getMatrix())));
        a.stickerOpacityBar.setProgress(100);
        assertEquals(100, sticker.getAlpha());
        // Deleting the only sticker empties the view and makes the options INVISIBLE, not GONE.
        a.deleteButton.performClick();
        assertTrue(a.stickerView.stickers.isEmpty());
        assertEquals(View.INVISIBLE, a.stickerOptionsLayout.getVisibility());
    }

    static TextSticker addText(MainActivity a, String text) {
        // The helper opens the text dialog, types the text, confirms, and returns the sticker the
        // editor selected.
        a.textButton.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.okay).performClick();
        return a.selectedSticker;
    }

    @Test
    public void aTextStickerIsAddedStyledColouredAndEdited() {
        MainActivity a = open("1");
        a.textButton.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edittext);
        // The dialog starts with "Hello!"; whitespace-only text shows et_error and adds no
        // sticker.
        assertEquals("Hello!", input.getText().toString());
        input.setText("  ");
        dialog.findViewById(R.id.okay).performClick();
        assertEquals(app.getString(R.string.et_error), input.getError().toString());
        assertTrue(a.stickerView.stickers.isEmpty());
        input.setText("Hi");
        dialog.findViewById(R.id.okay).performClick();
        TextSticker ts = (TextSticker) a.stickerView.stickers.get(0);
        assertEquals(94, ts.getWidth()); // 2 characters * 22 + 50
        assertEquals(80, ts.getHeight()); // 1 line * 30 + 50
        assertEquals(View.VISIBLE, a.textOperationLayout.getVisibility());

        // Bold, underline, shadow and right alignment each set one property on the selected
        // sticker.
        a.boldStyleLayout.performClick();
        assertEquals("Bold", ts.getFontStyle());
        a.underlineLayout.performClick();
        a.shadowLayout.performClick();
        assertTrue(ts.isUnderlined() && ts.isShadowed());
        a.alignRightLayout.performClick();
        assertEquals(android.text.Layout.Alignment.ALIGN_OPPOSITE, ts.getTextAlign());
        // Font item 1 sets fontNames[1], and colour item 2 sets AppUtils.COLORS[2].
        item(a.fontList, 1, R.id.textStyle).performClick();
        assertEquals(a.fontNames[1], ts.getFontName());
        a.colorTabLayout.performClick();
        item(a.colorGridRecycler, 2, R.id.colorimg).performClick();
        assertEquals(Color.parseColor(AppUtils.COLORS[2]), ts.getTextColor());
        a.opacitySeekBar.setProgress(100);
        assertEquals(100, ts.getAlpha());

        a.colorPickerLayout.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view holds rows of swatches; the test clicks the first swatch in the second
        // row and expects Color.RED once confirmed.
        ViewGroup rows = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ts.getTextColor());

        // The keyboard tab reopens the dialog with the sticker's current text; confirming edits
        // that same sticker and adds none.
        a.keyboardTabLayout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        input = dialog.findViewById(R.id.edittext);
        assertEquals("Hi", input.getText().toString());
        input.setText("a\nbc");
        dialog.findViewById(R.id.okay).performClick();
        assertEquals(1, a.stickerView.stickers.size());
        assertEquals("a\nbc", ts.getText());
        assertEquals(110, ts.getHeight()); // 2 lines * 30 + 50
        assertEquals(64, ts.getWidth()); // (int) (4 characters * 3.5 + 50)
    }

    @Test
    public void stickersAreSelectedDoubleTappedAndDeletedThroughTheStickerView() {
        MainActivity a = open("1");
        // "One" is 3 * 22 + 50 = 116 wide and 80 high; moved to the origin, its centre is (58,
        // 40), where the taps land.
        TextSticker one = addText(a, "One");
        addText(a, "Two");
        one.getMatrix().setTranslate(0, 0);
        a.hideTextOperation();
        // A tap selects "One", loads its text and shows the text panel.
        tap(a, 58, 40);
        assertSame(one, a.selectedSticker);
        assertEquals("One", a.text);
        assertEquals(View.VISIBLE, a.textOperationLayout.getVisibility());
        // With the editor's selection cleared, a second tap selects the sticker again, in both the
        // editor and the sticker view.
        a.selectedSticker = null;
        tap(a, 58, 40);
        assertSame(one, a.selectedSticker);
        assertSame(one, a.stickerView.currentSticker);
        // Removing it through the sticker view drops it from textStickers, clears the selection
        // and hides the panel as GONE.
        a.stickerView.removeSticker(one);
        assertFalse(a.textStickers.contains(one));
        assertEquals(null, a.selectedSticker);
        assertEquals(View.GONE, a.textOperationLayout.getVisibility());
    }

    static void tap(MainActivity a, float x, float y) {
        // Down at 0 ms and up at 10 ms at the same point make one tap.
        a.stickerView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        a.stickerView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void saveWritesTheCanvasAsAJpegScansItAndShowsIt() {
        MainActivity a = open("1");
        addText(a, "Hi");
        // Saving clears the current sticker and writes one Img<digits>.jpg into the app-name
        // folder on external storage.
        a.saveButton.performClick();
        assertEquals(null, a.stickerView.currentSticker);
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Img\\d+\\.jpg") && saved[0].length() > 0);
        // The media scanner gets the saved path, and Saveimageview opens with it and shows the
        // image.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), shown.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), shown.getStringExtra("path"));
        Saveimageview view = Robolectric.buildActivity(Saveimageview.class, shown).setup().get();
        assertNotNull(view.savedImage.getDrawable());
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoSavedImage() throws Exception {
        MainActivity a = open("1");
        // A plain file where the save folder should be leaves nowhere to write, so no viewer is
        // started.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).createNewFile());
        a.saveButton.performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backClosesThePanelsThenTheBottomBarThenAsksToDiscard() {
        MainActivity a = open("1");
        addText(a, "Hi");
        // The first back hides the text panel, the second hides the bottom bar as INVISIBLE, and
        // the third asks to discard.
        a.onBackPressed();
        assertEquals(View.GONE, a.textOperationLayout.getVisibility());
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.INVISIBLE, a.bottomLayout.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        androidx.appcompat.app.AlertDialog discard = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linesAreCountedOnNewlineAndReturnNotBar() {
        MainActivity a = open("1");
        // Empty text and a trailing "\n" each count 1, "|" does not split, and "a\r\nb" counts 3.
        assertEquals(1, a.countLines(""));
        assertEquals(1, a.countLines("abc\n"));
        assertEquals(1, a.countLines("a|b"));
        assertEquals(3, a.countLines("a\r\nb"));
    }

    @Test
    public void aStickersStyleNameGivesItsTypefaceStyleAndIconTints() {
        MainActivity a = open("1");
        TextSticker ts = addText(a, "Hi");
        String[] names = {"Normal", "Bold", "Italic", "Bolditalic"};
        // The names Normal, Bold, Italic and Bolditalic map to "0" to "3" in fontArgs[0]; an
        // unknown name such as "Other" also gives "3".
        for (int style = 0; style < names.length; style++) {
            ts.setFontStyle(names[style]);
            a.loadStickerState(ts);
            assertEquals(String.valueOf(style), a.fontArgs[0]);
        }
        ts.setFontStyle("Other");
        a.loadStickerState(ts);
        assertEquals("3", a.fontArgs[0]);
        // After underlining, the underline icon is tinted colorPrimary and the shadow icon
        // colorAccent, both with MULTIPLY.
        ts.addUnderline();
        a.loadStickerState(ts);
        assertEquals(new android.graphics.PorterDuffColorFilter(app.getColor(R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.MULTIPLY), a.underlineIcon.getColorFilter());
        assertEquals(new android.graphics.PorterDuffColorFilter(app.getColor(R.color.colorAccent),
                android.graphics.PorterDuff.Mode.MULTIPLY), a.shadowIcon.getColorFilter());
    }
}
