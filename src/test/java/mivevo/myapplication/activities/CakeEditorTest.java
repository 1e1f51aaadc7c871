/*
 * Exercises the name-on-cake screens through their widgets and checks the activity's fields
 * afterwards. setUp resets the two static AppUtils fields the editor reads, so each test starts
 * from the placeholder name and the first cake. open builds the editor for a one-based cake
 * position, and type fills in the newest text dialog. Both helpers are also used by
 * CardEditorTest. Saving, back presses and pickers are followed through the intents and dialogs
 * Robolectric records.
 */
package mivevo.myapplication.activities;

import static mivevo.myapplication.activities.PhotoEditorTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivevo.bdaynamephoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import unnamed.AppUtils;
import unnamed.TextSticker;

/** Name on cake (J12): the cake grid opens the editor, which puts the name on the cake. */
@RunWith(RobolectricTestRunner.class)
public class CakeEditorTest {

    @Before
    public void setUp() {
        // The placeholder the name sticker starts with; later asserts compare against it.
        AppUtils.nameText = "Enter Name!!";
        AppUtils.selectedCakePosition = 0;
    }

    /**
     * pathPosition is one-based: the grid sends its position plus one, so open(1) shows the first
     * cake.
     */
    static NameOnCakeActivity open(int pathPosition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameOnCakeActivity.class)
                .putExtra("pathposition", pathPosition);
        NameOnCakeActivity a = Robolectric.buildActivity(NameOnCakeActivity.class, intent).setup().get();
        // Runs work posted during setup, so the stickers and bitmap exist before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Acts on the most recently shown dialog. imeDone picks the keyboard's Done action rather than
     * the done button, so both commit paths get covered.
     */
    static void type(String text, boolean imeDone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.inputText);
        input.setText(text);
        if (imeDone) {
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else {
            dialog.findViewById(R.id.done).performClick();
        }
    }

    @Test
    public void theCakeGridOpensTheEditorThatNamesSavesAndAsksBeforeLeaving() {
        CakeNamePicker picker = Robolectric.buildActivity(CakeNamePicker.class).setup().get();
        item(picker.recyclerView, 2, R.id.imgCake).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        // Grid position 2 arrives as pathposition 3, the same one-based offset that open relies
        // on.
        assertEquals(3, started.getIntExtra("pathposition", 0));
        NameOnCakeActivity a = Robolectric.buildActivity(NameOnCakeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextSticker name = (TextSticker) a.stickerView.stickers.get(0);
        assertEquals("Enter Name!!", name.getText());
        // assertSame checks that the image view shows exactly the activity's cake bitmap object,
        // not a copy.
        assertSame(a.cakeBitmap, ((BitmapDrawable) a.cakeImageView.getDrawable()).getBitmap());

        a.keyboardButton.performClick();
        // A blank entry is expected to leave the name unchanged.
        type(" ", false);
        assertEquals("Enter Name!!", name.getText());
        type("Anna", false);
        assertEquals("Anna", name.getText());
        a.fontsButton.performClick();
        item(a.fontRecycler, 1, R.id.textStyle).performClick();
        // Font list position 1 maps to typefaces index 1.
        assertSame(a.typefaces.get(1), name.getTypeface());
        a.colorButton.performClick();
        item(a.colorGridRecycler, 3, R.id.colorimg).performClick();
        // Colour grid position 3 maps to AppUtils.COLORS[3], parsed as a colour string.
        assertEquals(Color.parseColor(AppUtils.COLORS[3]), name.getTextColor());
        a.opacitySeekBar.setProgress(90);
        // The seek bar progress is expected as the alpha unchanged, so 90 gives 90.
        assertEquals(90, name.getAlpha());

        a.saveButton.performClick();
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), shown.getComponent().getClassName());
        File saved = new File(shown.getStringExtra("path"));
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        // The saved JPEG goes into a folder named after the app_name string.
        assertEquals(app().getString(R.string.app_name), saved.getParentFile().getName());
        // The media scanner was asked to index the saved file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        a.onBackPressed();
        // A back press first asks for confirmation instead of finishing.
        assertFalse(a.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper must run before finishing can be
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theCakeListHoldsEveryCakeAndFollowsTheChosenOne() {
        NameOnCakeActivity a = open(1);
        // The cake strip holds four cakes.
        assertEquals(4, a.frameRecycler.getAdapter().getItemCount());
        Bitmap first = a.cakeBitmap;
        item(a.frameRecycler, 2, R.id.imgeViewGrid).performClick();
        // Here the selected position is zero-based: strip position 2 stores 2.
        assertEquals(2, AppUtils.selectedCakePosition);
        assertNotSame(first, a.cakeBitmap);
        androidx.cardview.widget.CardView card = (androidx.cardview.widget.CardView) item(a.frameRecycler, 2, R.id.frame_rel);
        // The chosen cake's card is highlighted with colorPrimary.
        assertEquals(app().getColor(R.color.colorPrimary), card.getCardBackgroundColor().getDefaultColor());

        a.downloadLayout.performClick();
        // The "more cakes" screen is opened for a result and carries rrrr set to "result".
        Intent more = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("result", more.getStringExtra("rrrr"));
        CakeNamePicker picker = Robolectric.buildActivity(CakeNamePicker.class, more).setup().get();
        item(picker.recyclerView, 3, R.id.imgCake).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(more, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picker position 3 comes back as cakeIndex 4, which is the one-based offset again.
        assertEquals(4, a.cakeIndex);
    }

    @Test
    public void stickersAreSizedFromLinesAndLengthOnEveryPath() {
        NameOnCakeActivity a = open(1);
        TextSticker name = (TextSticker) a.stickerView.stickers.get(0);
        // Width is the character count times 22, plus 50. "Enter Name!!" has 12 characters, giving
        // 314.
        assertEquals(12 * 22 + 50, name.getWidth());
        a.keyboardButton.performClick();
        type("Anna", true);
        // "Anna" gives 4 * 22 + 50 = 138, and a single line gives height 80.
        assertEquals(4 * 22 + 50, name.getWidth());
        assertEquals(80, name.getHeight());
        a.keyboardButton.performClick();
        type("Anna\nMaria", false);
        // Two lines switch the width formula to the total length times 3.5. "Anna\nMaria" has 10
        // characters, giving 35 + 50 = 85, and the height is 2 * 30 + 50 = 110.
        assertEquals((int) (10 * 3.5f) + 50, name.getWidth());
        assertEquals(2 * 30 + 50, name.getHeight());
        a.addTextButton.performClick();
        TextSticker wish = a.selectedSticker;
        assertEquals("Happy Birthday", wish.getText());
        // "Happy Birthday" has 14 characters, giving 358.
        assertEquals(14 * 22 + 50, wish.getWidth());
        assertEquals(2, a.stickerView.stickers.size());
    }

    @Test
    public void addTextAddsAStickerAfterTheTextDialogWasCancelled() {
        NameOnCakeActivity a = open(1);
        a.keyboardButton.performClick();
        // Cancelling the text dialog must not leave the add-text button inert.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        a.addTextButton.performClick();
        assertEquals(2, a.stickerView.stickers.size());
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoSavedImage() throws Exception {
        NameOnCakeActivity a = open(1);
        // A plain file is put where the app's folder belongs, so the save folder cannot be
        // created.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), app().getString(R.string.app_name)).createNewFile());
        a.saveButton.performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void thePickerStartsFromTheSelectedStickersColour() {
        NameOnCakeActivity a = open(1);
        TextSticker name = (TextSticker) a.stickerView.stickers.get(0);
        a.addTextButton.performClick();
        a.colorButton.performClick();
        // The new wish sticker is selected, so colour position 2 goes to it and not to the name.
        item(a.colorGridRecycler, 2, R.id.colorimg).performClick();
        a.stickerView.selectSticker(name);
        a.colorPickerLayout.performClick();
        // Confirming the picker without choosing anything keeps the starting colour. The name
        // therefore stays black rather than taking the wish's colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, name.getTextColor());
    }

    @Test
    public void deletingTheLastStickerDimsTheTextTools() {
        NameOnCakeActivity a = open(1);
        a.addTextButton.performClick();
        a.stickerView.removeSticker(a.selectedSticker);
        // With one sticker left, the text tools stay fully opaque.
        assertEquals(1f, a.keyboardIcon.getAlpha(), 0f);
        a.stickerView.removeSticker(a.stickerView.stickers.get(0));
        // With no stickers, the tools dim to half alpha while the bottom bar stays visible.
        assertEquals(0.5f, a.keyboardIcon.getAlpha(), 0f);
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        a.keyboardButton.performClick();
        // No dialog has been shown in this test, so the keyboard button opened none.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
