/*
 * Tests the details screen built from the extras the list passes, and the edit screen it opens for
 * a result. The first test checks the shown name, date, zodiac sign and age text, waits for the
 * placeholder photo, follows the reminder button, and then saves an edit through the name check.
 * The other two call getZodiacSign and getAge directly, working out sign boundaries and ages from
 * today's date. openDetails is also used by NotificationActivityTest.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mivevo.myapplication.BirthDayReminder.Activity.EditDetailsActivity;
import mivevo.myapplication.BirthDayReminder.Activity.NotificationActivity;
import mivevo.myapplication.BirthDayReminder.Activity.PersonDetailsActivity;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/** J16: the details screen (age, zodiac, placeholder photo) and the edit screen's save. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The details screen as the list opens it. */
    static PersonDetailsActivity openDetails(int id, String name, String date) {
        // The position extras are 0, as for the first row of the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailsActivity.class)
                .putExtra("name", name).putExtra("date", date).putExtra("id", id)
                .putExtra("image", "EMPTY").putExtra("position", 0).putExtra("positionview", 0);
        return Robolectric.buildActivity(PersonDetailsActivity.class, intent).setup().get();
    }

    private static String text(PersonDetailsActivity details, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowThePersonAndEditSavesTheRow() throws Exception {
        PersonDatabaseHelper db = new PersonDatabaseHelper(app);
        int id = (int) db.addPerson(new Person("Ann", "05-08-1995", "Female", "EMPTY"));
        PersonDetailsActivity details = openDetails(id, "Ann", "05-08-1995");

        assertEquals("Ann", text(details, R.id.txtname_detail));
        assertEquals("05-08-1995", text(details, R.id.txtdate_detail));
        // 5 August is in Leo, whose first day is 23 July.
        assertEquals("Leo", text(details, R.id.txtzodiac_detail));
        // The age depends on today's date, so only the format "Turns N on 05,August" is checked.
        assertTrue(text(details, R.id.todayBornTxt).matches("Turns \\d+ on 05,August"));
        ImageView photo = details.findViewById(R.id.profile);
        // The photo appears after an asynchronous step, so this polls up to 200 times, idling and
        // sleeping 10 ms each time (about 2 seconds), and stops as soon as a drawable is set.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(photo.getDrawable());

        details.findViewById(R.id.btn_reminder).performClick();
        // The reminder screen is started plainly with the id and a "birthdate" extra, not "date".
        Intent reminders = shadowOf(details).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), reminders.getComponent().getClassName());
        assertEquals(id, reminders.getIntExtra("id", 0));
        assertEquals("05-08-1995", reminders.getStringExtra("birthdate"));

        details.findViewById(R.id.edit_btn).performClick();
        Intent editIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        // The edit screen is prefilled from the details: name, date and the Female radio button.
        EditDetailsActivity edit = Robolectric.buildActivity(EditDetailsActivity.class, editIntent).setup().get();
        EditText name = edit.findViewById(R.id.edtname_edit);
        assertEquals("Ann", name.getText().toString());
        assertEquals("05-08-1995", ((EditText) edit.findViewById(R.id.edtdate_edit)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rbfemale_edit)).isChecked());

        name.setText("Anna2");
        edit.findViewById(R.id.saveBtn).performClick();
        // A digit in the name fails the check: the field shows name_validation, and the screen
        // stays open.
        assertEquals(edit.getString(R.string.name_validation), name.getError().toString());
        assertFalse(edit.isFinishing());

        name.setText("Anna");
        ((EditText) edit.findViewById(R.id.edtdate_edit)).setText("6-8-1995");
        edit.findViewById(R.id.rbmale_edit).performClick();
        // Saving valid values finishes with code 2 and updates the row; the unpadded date is
        // stored as typed, and the photo stays "EMPTY".
        edit.findViewById(R.id.saveBtn).performClick();

        assertEquals(2, shadowOf(edit).getResultCode());
        Person saved = db.getPersonSummary(id);
        assertEquals("Anna", saved.getName());
        assertEquals("6-8-1995", saved.getBirthDate());
        assertEquals("Male", saved.getGender());
        assertEquals("EMPTY", saved.getPhoto());
    }

    @Test
    public void zodiacSignsChangeOnTheirFirstDay() throws Exception {
        PersonDetailsActivity details = openDetails(1, "Ann", "05-08-1995");
        // Capricorn sits at both ends, so signs[month + 1] is the sign that starts in that month
        // and signs[month] is the one before it.
        String[] signs = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo",
                "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
        // For example, month 0 checks 20 January as Aquarius, then 19 January as Capricorn.
        int[] firstDays = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        // The date is given with the full month name, such as 20-January-1995, in the default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
        for (int month = 0; month < 12; month++) {
            Calendar first = Calendar.getInstance();
            first.set(1995, month, firstDays[month]);
            assertEquals(signs[month + 1], details.getZodiacSign(format.format(first.getTime())));
            first.add(Calendar.DATE, -1);
            assertEquals(signs[month], details.getZodiacSign(format.format(first.getTime())));
        }
    }

    @Test
    public void ageIsTheOneReachedAtTheNextBirthday() {
        PersonDetailsActivity details = openDetails(1, "Ann", "05-08-1995");
        // Today at midnight, 28 years back, so the birthday falls today.
        Calendar yearsAgo = Dates.day(0, 0, 0);
        yearsAgo.add(Calendar.YEAR, -28);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        assertEquals(28, details.getAge(format.format(yearsAgo.getTime())));
        yearsAgo.add(Calendar.DATE, 1);
        // A birthday tomorrow still gives 28, the age about to be reached.
        assertEquals(28, details.getAge(format.format(yearsAgo.getTime())));
        yearsAgo.add(Calendar.DATE, -2);
        // A birthday yesterday gives 29, since 28 is already reached and the next birthday comes
        // next year.
        assertEquals(29, details.getAge(format.format(yearsAgo.getTime())));

        String today = format.format(Dates.day(0, 0, 0).getTime());
        // Born today gives age 0, and the screen shows the todayBorn text.
        assertEquals(0, details.getAge(today));
        assertEquals(details.getString(R.string.todayBorn), text(openDetails(1, "Ann", today), R.id.todayBornTxt));
        // A dot-separated date also shows the todayBorn text.
        assertEquals(details.getString(R.string.todayBorn), text(openDetails(1, "Ann", "5.8.1995"), R.id.todayBornTxt));
    }
}
