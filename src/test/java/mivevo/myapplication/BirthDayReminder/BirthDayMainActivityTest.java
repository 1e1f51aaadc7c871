/*
 * Robolectric tests that drive the reminder list through the screens it starts for a result. Each
 * round clicks a button, takes the intent the main screen started, builds the child activity from
 * that intent, acts on it, and then relays the child's result code and intent back with
 * returnResult before checking the list. Rows are written through PersonDatabaseHelper before the
 * main screen is built, so the list loads them during setup. The delete round first sets a
 * reminder alarm with NotificationActivityTest's helpers, so the final empty alarm list shows that
 * deleting the person cancelled it.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import mivevo.myapplication.BirthDayReminder.Activity.AddDetailsActivity;
import mivevo.myapplication.BirthDayReminder.Activity.BirthDayMainActivity;
import mivevo.myapplication.BirthDayReminder.Activity.EditDetailsActivity;
import mivevo.myapplication.BirthDayReminder.Activity.NotificationActivity;
import mivevo.myapplication.BirthDayReminder.Activity.PersonDetailsActivity;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/** J14: the reminder list opens the add and details screens and follows their results. */
@RunWith(RobolectricTestRunner.class)
public class BirthDayMainActivityTest {

    private final PersonDatabaseHelper db = new PersonDatabaseHelper(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and findViewById works right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result the child screen finished with back to the screen that asked for it. */
    private static void returnResult(Activity parent, IntentForResult request, Activity child) {
        // Idling first lets the child's click handlers run to the end before its result is read;
        // the finishing check proves the child actually closed with a result instead of staying
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child.isFinishing());
        // receiveResult matches the request intent against the one the parent started for a result
        // and calls the parent's onActivityResult with the child's code and data.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idles again so the list update that onActivityResult triggers is laid out before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(BirthDayMainActivity main) {
        RecyclerView recycler = main.findViewById(R.id.person_recycler);
        // Idling lets pending adapter changes and layout run, so view holders exist for the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    private static String nameAt(BirthDayMainActivity main, int position) {
        RecyclerView recycler = list(main);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows that list() has bound on screen.
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txt_person_name)).getText().toString();
    }

    @Test
    public void addScreenResultAppendsTheNewPerson() {
        // The row is stored before the screen opens, so the count of 1 shows that the list reads
        // the database during setup.
        db.addPerson(new Person("Ann", "05-08-1995", "Female", "EMPTY"));
        BirthDayMainActivity main = open(BirthDayMainActivity.class, null);
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Ann", nameAt(main, 0));

        // Left without adding: code 4, the list stays.
        main.findViewById(R.id.btn_add_person).performClick();
        // getNextStartedActivityForResult consumes the request, so each later click has to fetch a
        // fresh one.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddDetailsActivity.class.getName(), request.intent.getComponent().getClassName());
        AddDetailsActivity add = open(AddDetailsActivity.class, request.intent);
        add.findViewById(R.id.btnBack).performClick();
        returnResult(main, request, add);
        // The count stays at 1 because leaving the add screen adds nothing.
        assertEquals(1, list(main).getAdapter().getItemCount());

        main.findViewById(R.id.btn_add_person).performClick();
        // A second add round uses a new request, because the first one was consumed.
        request = shadowOf(main).getNextStartedActivityForResult();
        add = open(AddDetailsActivity.class, request.intent);
        ((EditText) add.findViewById(R.id.edtName)).setText("Bob");
        ((EditText) add.findViewById(R.id.edtDate)).setText("12-3-1990");
        // Saving with a name and a d-M-yyyy date finishes the add screen with its result, which
        // returnResult then delivers.
        add.findViewById(R.id.btn_add_item).performClick();
        returnResult(main, request, add);

        assertEquals(2, list(main).getAdapter().getItemCount());
        // The new person is appended after Ann, at position 1.
        assertEquals("Bob", nameAt(main, 1));
    }

    @Test
    public void rowOpensDetailsAndEditSaveOrDeleteUpdatesTheList() {
        db.addPerson(new Person("Ann", "05-08-1995", "Female", "EMPTY"));
        // addPerson returns the new row id as a long; it is cast to int because the screens carry
        // the id as an int extra.
        int bobId = (int) db.addPerson(new Person("Bob", "12-03-1990", "Male", "EMPTY"));
        BirthDayMainActivity main = open(BirthDayMainActivity.class, null);

        // Tapping the second row, Bob, starts the details screen for a result with the extras
        // checked below.
        list(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Intent details = request.intent;
        assertEquals(PersonDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Bob", details.getStringExtra("name"));
        assertEquals("12-03-1990", details.getStringExtra("date"));
        assertEquals(bobId, details.getIntExtra("id", 0));
        assertEquals("EMPTY", details.getStringExtra("image"));
        // For this row, both position and positionview equal the adapter position, 1.
        assertEquals(1, details.getIntExtra("position", -1));
        assertEquals(1, details.getIntExtra("positionview", -1));

        // Details -> edit -> save: code 2 goes back through the details screen.
        PersonDetailsActivity detailsScreen = open(PersonDetailsActivity.class, details);
        detailsScreen.findViewById(R.id.edit_btn).performClick();
        // The edit screen is started for a result by the details screen, so its result has to
        // reach the details screen first and only then the main screen; relaying in the other
        // order would leave the list unchanged.
        IntentForResult editRequest = shadowOf(detailsScreen).getNextStartedActivityForResult();
        EditDetailsActivity edit = open(EditDetailsActivity.class, editRequest.intent);
        ((EditText) edit.findViewById(R.id.edtname_edit)).setText("Robert");
        edit.findViewById(R.id.saveBtn).performClick();
        returnResult(detailsScreen, editRequest, edit);
        returnResult(main, request, detailsScreen);
        // The edited name replaces the row in place, at the same position.
        assertEquals("Robert", nameAt(main, 1));

        // Details -> edit -> delete: code 3 with the row's position removes it, and its reminder's alarm.
        NotificationActivity reminders = NotificationActivityTest.openReminders(bobId, "Robert", "12-03-1990");
        NotificationActivityTest.choose(reminders, 1);
        NotificationActivityTest.save(reminders);
        assertEquals(1, NotificationActivityTest.alarms().size());
        list(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        detailsScreen = open(PersonDetailsActivity.class, request.intent);
        detailsScreen.findViewById(R.id.edit_btn).performClick();
        editRequest = shadowOf(detailsScreen).getNextStartedActivityForResult();
        edit = open(EditDetailsActivity.class, editRequest.intent);
        edit.findViewById(R.id.deleteBtn).performClick();
        // Delete first asks for confirmation, and only the positive button carries it out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(detailsScreen, editRequest, edit);
        // This checks that the details screen itself finished with code 3 before its result is
        // relayed to the list.
        assertEquals(3, shadowOf(detailsScreen).getResultCode());
        returnResult(main, request, detailsScreen);

        // The row is removed from the list and from the database, and the alarm for Bob's reminder
        // is gone too.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Ann", nameAt(main, 0));
        assertEquals(1, db.getAllPersons().size());
        assertTrue(NotificationActivityTest.alarms().isEmpty());
    }
}
