/*
 * Tests the reminder screen for one person. Static helpers open the screen through the details
 * screen, pick a kind from the spinner, set a time in the picker, save, and read the scheduled
 * alarms; BirthDayMainActivityTest and the other receiver tests reuse them. Kind indexes map to
 * "15 Minutes before" (0), "1 Day before" (1), "2 Days before" (2) and "3 Days before" (3). Each
 * saved reminder is checked in three places: the person's database columns, the screen's reminder
 * grid, and the shadow AlarmManager, whose PendingIntents carry "name" and "timer" extras.
 * Expected times are computed from the real clock through Dates.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mivevo.myapplication.BirthDayReminder.Activity.NotificationActivity;
import mivevo.myapplication.BirthDayReminder.Activity.PersonDetailsActivity;
import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.OnBootCompleteBroadcastReceiver;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/** J17: the reminders of one person: kinds, times, alarms, "already added" and delete. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A helper on the same application the screens use, so rows written here are visible to them.
     */
    private final PersonDatabaseHelper db = new PersonDatabaseHelper(app);

    /** The reminder screen as the details screen opens it. */
    static NotificationActivity openReminders(int id, String name, String birthDate) {
        // Going through the details screen's reminder button makes the intent carry the same
        // extras a user's path would give.
        PersonDetailsActivity details = PersonDetailsActivityTest.openDetails(id, name, birthDate);
        details.findViewById(R.id.btn_reminder).performClick();
        // The reminder screen is started plainly, not for a result, so the intent is read with
        // getNextStartedActivity.
        Intent intent = shadowOf(details).getNextStartedActivity();
        NotificationActivity reminders = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // Idles so the reminder grid is laid out before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return reminders;
    }

    static void choose(NotificationActivity reminders, int kind) {
        ((Spinner) reminders.findViewById(R.id.spinner)).setSelection(kind);
        // The spinner's selection listener is delivered through the looper, so idling makes the
        // chosen kind take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time picker and sets the time with its OK button. */
    static void pickTime(NotificationActivity reminders, int hourOfDay, int minute) {
        reminders.findViewById(R.id.Time_layout).performClick();
        // Clicking the time row shows a TimePickerDialog, and it is the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hourOfDay, minute);
        // updateTime takes a 24-hour value; the OK button then passes it on to the screen's time
        // listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(NotificationActivity reminders) {
        // Saving either stores and schedules the chosen kind or shows the "already added" toast.
        reminders.findViewById(R.id.btn_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ScheduledAlarm> alarms() {
        // These are all alarms scheduled on the application's AlarmManager, including those from
        // earlier steps of the same test.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static String label(NotificationActivity reminders, int position) {
        RecyclerView grid = reminders.findViewById(R.id.reminder_recycler);
        // Reads the label of the reminder row at the position; the row must already be laid out.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txt_reminder)).getText().toString();
    }

    @Test
    public void eachKindIsStoredAndSetAtItsTimeOnce() throws Exception {
        // The birthday is 60 days from today at midnight; 1992 is used as the birth year so that a
        // 29 February birthday is still valid.
        Calendar birthday = Dates.day(60, 0, 0);
        int id = (int) db.addPerson(new Person("Ann", Dates.birthDate(birthday, 1992), "Female", "EMPTY"));
        NotificationActivity reminders = openReminders(id, "Ann", Dates.birthDate(birthday, 1992));

        choose(reminders, 1);
        pickTime(reminders, 19, 5);
        // 19:05 is shown in 12-hour form with zero padding: "07", "05", "PM".
        assertEquals("07", ((TextView) reminders.findViewById(R.id.txt_hour)).getText().toString());
        assertEquals("05", ((TextView) reminders.findViewById(R.id.txt_minute)).getText().toString());
        assertEquals("PM", ((TextView) reminders.findViewById(R.id.txt_am_pm)).getText().toString());
        // Each kind is saved once while the picked 19:05 is still set, which gives four columns,
        // four grid rows and four alarms.
        for (int kind = 0; kind < 4; kind++) {
            choose(reminders, kind);
            save(reminders);
        }

        Person stored = db.getPersonDetails(id);
        // Stored text has the form "<kind>, hh : mm AM/PM".
        assertEquals("15 Minutes before, 11 : 45 PM", stored.getMinuteBefore());
        assertEquals("1 Day before, 07 : 05 PM", stored.getOneDayBefore());
        assertEquals("2 Days before, 07 : 05 PM", stored.getTwoDayBefore());
        assertEquals("3 Days before, 07 : 05 PM", stored.getThreeDayBefore());
        assertEquals(4, ((RecyclerView) reminders.findViewById(R.id.reminder_recycler)).getAdapter().getItemCount());
        // Grid position 2 holds the two-day reminder, so the rows follow kind order.
        assertEquals("2 Days before, 07 : 05 PM", label(reminders, 2));

        Map<String, Long> times = new HashMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("Ann", fired.getStringExtra("name"));
            // Times are keyed by the "timer" extra and cut to whole seconds, because the screens
            // keep the clock's milliseconds.
            times.put(fired.getStringExtra("timer"), Dates.seconds(alarm.triggerAtTime));
        }
        // The minute-before kind keeps its fixed 11:45 PM, whatever the picker last set.
        assertEquals(Dates.day(59, 23, 45).getTimeInMillis(), (long) times.get("15 Minutes before"));
        // With the birthday at day +60, the day-based kinds fall on days +59, +58 and +57 at
        // 19:05.
        assertEquals(Dates.day(59, 19, 5).getTimeInMillis(), (long) times.get("1 Day before"));
        assertEquals(Dates.day(58, 19, 5).getTimeInMillis(), (long) times.get("2 Days before"));
        assertEquals(Dates.day(57, 19, 5).getTimeInMillis(), (long) times.get("3 Days before"));

        choose(reminders, 2);
        // Saving a kind that is already stored shows the already_added toast, and the alarm count
        // stays at 4.
        save(reminders);
        assertEquals(reminders.getString(R.string.already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(4, alarms().size());
    }

    @Test
    public void deleteClearsOnlyTheTappedKind() {
        Person ann = new Person("Ann", "05-08-1995", "Female", "EMPTY");
        // The "today" reminder is set before insert, while the other two columns are written
        // through their update methods after the id is known.
        ann.setTodayMinute("Today, 09 : 00 AM");
        int id = (int) db.addPerson(ann);
        ann.setOneDayBefore("1 Day before, 07 : 05 PM");
        db.updateOneDayBefore(ann, id);
        ann.setThreeDayBefore("3 Days before, 08 : 00 AM");
        db.updateThreeDaysBefore(ann, id);
        NotificationActivity reminders = openReminders(id, "Ann", "05-08-1995");
        RecyclerView grid = reminders.findViewById(R.id.reminder_recycler);
        // Three stored reminders give three rows; the one-day row is at position 1.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1 Day before, 07 : 05 PM", label(reminders, 1));

        // The delete button sits inside the row, and the confirmation's positive button performs
        // the delete.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete_reminder).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Person stored = db.getPersonDetails(id);
        // Only the tapped kind's column becomes null; the other two stay as they were.
        assertNull(stored.getOneDayBefore());
        assertEquals("Today, 09 : 00 AM", stored.getTodayMinute());
        assertEquals("3 Days before, 08 : 00 AM", stored.getThreeDayBefore());
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid shrinks to 2, and the three-day row moves up to position 1.
        assertEquals("3 Days before, 08 : 00 AM", label(reminders, 1));
    }

    @Test
    public void aReminderSavedInAnotherLanguageIsSetAndItsDeleteCancelsTheAlarm() {
        Locale before = Locale.getDefault();
        // Runs the save-and-delete flow under the Korean default locale; the finally block puts
        // the previous locale back so later tests in the same JVM are not affected.
        Locale.setDefault(Locale.KOREA);
        try {
            int id = (int) db.addPerson(new Person("Ann", "05-08-1995", "Female", "EMPTY"));
            NotificationActivity reminders = openReminders(id, "Ann", "05-08-1995");
            choose(reminders, 1);
            save(reminders);
            assertEquals(1, alarms().size());

            RecyclerView grid = reminders.findViewById(R.id.reminder_recycler);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_reminder).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Deleting the only row also cancels its alarm, leaving none scheduled.
            assertTrue(alarms().isEmpty());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void daysBeforeAMonthStartRollBackIntoThePreviousMonth() {
        // Birth date 1 March, and no row is stored: the activity's getReminderTime takes the date
        // from the intent, while the receiver's version takes it as an argument.
        NotificationActivity reminders = openReminders(1, "Ann", "01-03-1992");
        Calendar oneDay = Calendar.getInstance();
        oneDay.setTimeInMillis(reminders.getReminderTime(1, "11", "45", "PM"));
        Calendar threeDays = Calendar.getInstance();
        threeDays.setTimeInMillis(new OnBootCompleteBroadcastReceiver().getReminderTime(3, "07", "05", "PM", "01-03-1992"));

        for (Calendar at : new Calendar[]{oneDay, threeDays}) {
            assertEquals(Calendar.FEBRUARY, at.get(Calendar.MONTH));
        }
        // Using getActualMaximum keeps the check right in both leap and common years; for example,
        // with 28 days, one day before 1 March is 28 February.
        assertEquals(oneDay.getActualMaximum(Calendar.DAY_OF_MONTH), oneDay.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, oneDay.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, oneDay.get(Calendar.MINUTE));
        // Three days before 1 March is the month's last day minus 2; with 28 days that is 26
        // February.
        assertEquals(threeDays.getActualMaximum(Calendar.DAY_OF_MONTH) - 2, threeDays.get(Calendar.DAY_OF_MONTH));
        assertEquals(19, threeDays.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, threeDays.get(Calendar.MINUTE));
    }
}
