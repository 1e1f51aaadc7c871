/*
 * Follows greeting cards from the card grid into the card editor and back again. cards builds
 * NameOnCardActivity with its "type" extra. editor builds EditCardActivity from the intent the
 * grid started and idles the looper. Through the save button, the save runs in the background and
 * is awaited with waitFor. One test instead calls SaveCardTask's steps directly on the test
 * thread. Results travel back to the grid through receiveResult with the editor's result code and
 * intent.
 */
package mivevo.myapplication.activities;

import static mivevo.myapplication.activities.PhotoEditorTest.item;
import static mivevo.myapplication.activities.PhotoEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivevo.bdaynamephoto.R;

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

/** Greeting cards (J13): the card grid asks for the name and the card editor puts it on the card. */
@RunWith(RobolectricTestRunner.class)
public class CardEditorTest {

    static NameOnCardActivity cards(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameOnCardActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(NameOnCardActivity.class, intent).setup().get();
    }

    static EditCardActivity editor(Intent intent) {
        EditCardActivity e = Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return e;
    }

    @Test
    public void aNameCardPutsTheNameOnTheCardEditsSavesGoesHomeAndBackToTheCards() throws Exception {
        NameOnCardActivity cards = cards("nameCard");
        // With the name field still empty, clicking a card starts nothing.
        item(cards.recyclerView, 1, R.id.imgCard).performClick();
        assertNull(shadowOf(cards).getNextStartedActivity());
        cards.nameText.setText("Anna");
        item(cards.recyclerView, 1, R.id.imgCard).performClick();
        Intent started = shadowOf(cards).getNextStartedActivityForResult().intent;
        // Clears the recorded starts, so later lookups of started activities begin from an empty
        // queue.
        shadowOf(cards).clearNextStartedActivities();
        // Grid position 1 arrives as cardPosition 2.
        assertEquals(2, started.getIntExtra("cardPosition", 0));
        EditCardActivity e = editor(started);
        assertEquals("Anna", e.currentSticker.getText());

        e.keyboardButton.performClick();
        CakeEditorTest.type("Ben", false);
        assertEquals("Ben", e.currentSticker.getText());
        e.colorButton.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).getChildAt(0).performClick();
        // The swatch clicked on the line above is expected to be red; the positive button applies
        // it to the sticker.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, e.currentSticker.getTextColor());

        e.saveButton.performClick();
        // The save finishes on a background thread, so this polls until a start has been recorded.
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        Intent shown = shadowOf(e).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), shown.getComponent().getClassName());
        File saved = new File(shown.getStringExtra("path"));
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        e.homeButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(e).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry FLAG_ACTIVITY_CLEAR_TOP among its flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        e.selectCardButton.performClick();
        // Going back to the cards finishes with result code 203.
        assertEquals(203, shadowOf(e).getResultCode());
        shadowOf(cards).receiveResult(started, 203, shadowOf(e).getResultIntent());
        // Delivering that result writes the edited name back into the grid's name field.
        assertEquals("Ben", cards.nameText.getText().toString());
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoSavedImage() throws Exception {
        EditCardActivity e = editor(new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class)
                .putExtra("cardPosition", 1).putExtra("stringText", "Anna"));
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), e.getString(R.string.app_name)).createNewFile());
        // An inner class, so it needs the editor instance. Calling its steps in order here runs
        // the save synchronously.
        EditCardActivity.SaveCardTask task = e.new SaveCardTask();
        task.onPreExecute();
        task.onPostExecute(task.doInBackground());
        assertNull(shadowOf(e).getNextStartedActivity());
    }

    @Test
    public void aWishCardCarriesTheWishWithoutAskingForAName() {
        NameOnCardActivity cards = cards("onlyCard");
        // A wish card needs no name, so the name field is gone and a click goes straight to the
        // editor.
        assertEquals(View.GONE, cards.nameText.getVisibility());
        item(cards.recyclerView, 0, R.id.imgCard).performClick();
        EditCardActivity e = editor(shadowOf(cards).getNextStartedActivityForResult().intent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wish_text), e.currentSticker.getText());
    }

    @Test
    public void theCardsFontColourAndPlaceAreReadAtCardPositionMinusOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class)
                .putExtra("cardPosition", 3).putExtra("stringText", "Anna");
        EditCardActivity e = editor(intent);
        String[] fonts = e.getResources().getStringArray(R.array.FontFamilyofGreetingCard);
        assertEquals(fonts[2], shadowOf(e.fontTypeface).getFontDescription().getFamilyName());
        assertEquals(Color.parseColor(AppUtils.colorHexes[2]), e.currentSticker.getTextColor());
        float[] m = new float[9];
        e.currentSticker.getMatrix().getValues(m);
        int width = e.stickerView.getMeasuredWidth();
        // The translation is the ratio scaled from card pixels to view pixels, so x = view width *
        // widthRatio / card width.
        assertEquals(width * AppUtils.widthRatios[2] / e.cardBitmap.getWidth(), m[2], 0.01f);
        assertEquals(e.stickerView.getMeasuredHeight() * AppUtils.heightRatios[2] / e.cardBitmap.getHeight(), m[5], 0.01f);
        // The scale fits the card inside the view, using the smaller of the two axis ratios. For
        // example, 720/1080 = 0.667 and 1000/1200 = 0.833 give 0.667.
        assertEquals(Math.min(width / (float) e.cardBitmap.getWidth(),
                e.stickerView.getMeasuredHeight() / (float) e.cardBitmap.getHeight()), m[0], 0.001f);
    }
}
