/*
 * Robolectric tests that drive AddDetailsActivity through its views. Each test opens a fresh
 * activity with open() and clicks or fills fields. It then checks what was stored, through
 * PersonDatabaseHelper, and what was scheduled, through the shadow AlarmManager. The three tests
 * cover a full save with a photo, the choice of alarm year, and the input checks that block
 * saving.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import mivevo.myapplication.BirthDayReminder.Activity.AddDetailsActivity;
import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.ReminderBroadcastReceiver;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/** J15: adding a person, with the photo, the 09:00 birthday alarm and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddDetailsActivityTest {

    /**
     * The Robolectric application, whose database and AlarmManager the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static AddDetailsActivity open() {
        // setup() runs create, start and resume, so the views are inflated and ready to click.
        return Robolectric.buildActivity(AddDetailsActivity.class).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        // Every alarm set so far through the application's AlarmManager, read from its shadow.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static DatePickerDialog openDatePicker(AddDetailsActivity add) {
        // Clicking the date field opens the picker; the most recently shown dialog is taken to be
        // that picker.
        add.findViewById(R.id.edtDate).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesThePersonWithPhotoAndSetsTheBirthdayAlarm() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40 by 30 PNG, so the activity has an actual image to read and copy when it
            // gets the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddDetailsActivity add = open();
        ((EditText) add.findViewById(R.id.edtName)).setText("Ann");
        DatePickerDialog picker = openDatePicker(add);
        // Calendar months are zero-based, so AUGUST is 7. The field shows day-month-year with a
        // one-based month and no padding: 5-8-1995.
        picker.updateDate(1995, Calendar.AUGUST, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work, so the picker's date-set callback has filled the field
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-8-1995", ((EditText) add.findViewById(R.id.edtDate)).getText().toString());
        add.findViewById(R.id.rbfemale).performClick();

        add.findViewById(R.id.camera).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick request as if the gallery had returned the file's URI.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        add.findViewById(R.id.btn_add_item).performClick();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The "key" extra carries the new row's id, with -1 as the default when it is missing; it
        // is cast to int for the lookup.
        long key = shadowOf(add).getResultIntent().getLongExtra("key", -1);
        Person saved = new PersonDatabaseHelper(app).getPersonDetails((int) key);
        assertEquals("Ann", saved.getName());
        assertEquals("5-8-1995", saved.getBirthDate());
        assertEquals("Female", saved.getGender());
        // A new person gets the same-day 09:00 reminder label without the user choosing it.
        assertEquals("Today, 09 : 00 AM", saved.getTodayMinute());
        File photo = new File(saved.getPhoto());
        assertTrue(photo.exists());
        // The photo is copied into files/photos rather than kept at the picked path.
        assertEquals(new File(app.getFilesDir(), "photos"), photo.getParentFile());

        // Only one person is saved in this test, so the first scheduled alarm is theirs.
        ScheduledAlarm alarm = alarms().get(0);
        // The alarm's PendingIntent must target ReminderBroadcastReceiver and carry the person's
        // name and the "Today" extra.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Ann", fired.getStringExtra("name"));
        assertEquals("Today", fired.getStringExtra("Today"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.AUGUST, at.get(Calendar.MONTH));
        assertEquals(5, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The next 5 August at 09:00 must still lie ahead of the test clock.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void theAlarmFallsOnThisYearsBirthdayOrNextYearsWhenPast() throws Exception {
        // One birthday ahead of today and one behind it, so both outcomes of the year choice are
        // exercised.
        Calendar ahead = Dates.day(60, 9, 0);
        Calendar past = Dates.day(-60, 9, 0);
        for (Calendar birthday : new Calendar[]{ahead, past}) {
            AddDetailsActivity add = open();
            ((EditText) add.findViewById(R.id.edtName)).setText("Bob");
            ((EditText) add.findViewById(R.id.edtDate)).setText(Dates.birthDate(birthday, 1992));
            add.findViewById(R.id.btn_add_item).performClick();
            Thread.sleep(3); // the alarm's request code is the millisecond clock
        }
        // A birthday already past this year is expected to fire next year, so the expected date
        // moves ahead by a year.
        past.add(Calendar.YEAR, 1);
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        long first = Dates.seconds(alarms.get(0).triggerAtTime);
        long second = Dates.seconds(alarms.get(1).triggerAtTime);
        // min and max pair each alarm with its expected date without depending on the order the
        // alarms are listed in.
        assertEquals(ahead.getTimeInMillis(), Math.min(first, second));
        assertEquals(past.getTimeInMillis(), Math.max(first, second));
    }

    @Test
    public void emptyFieldsAndFutureDatesAreRefused() {
        AddDetailsActivity add = open();
        EditText name = add.findViewById(R.id.edtName);
        EditText date = add.findViewById(R.id.edtDate);

        // The checks run in order and stop at the first failure, so each click exposes exactly one
        // error: first the empty name.
        add.findViewById(R.id.btn_add_item).performClick();
        assertEquals(add.getString(R.string.enter_name), name.getError().toString());

        name.setText("Bob");
        add.findViewById(R.id.btn_add_item).performClick();
        assertEquals(add.getString(R.string.enter_date), date.getError().toString());

        // A name containing a digit is refused even when the date is valid.
        name.setText("Bob2");
        date.setText("12-3-1990");
        add.findViewById(R.id.btn_add_item).performClick();
        assertEquals(add.getString(R.string.name_validation), name.getError().toString());

        name.setText("Bob");
        // gender is a public field, cleared here directly to reach the gender check.
        add.gender = "";
        add.findViewById(R.id.btn_add_item).performClick();
        assertEquals(add.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());

        // None of the refused attempts saved a row or scheduled an alarm.
        assertFalse(add.isFinishing());
        assertTrue(new PersonDatabaseHelper(app).getAllPersons().isEmpty());
        assertTrue(alarms().isEmpty());

        // The picker's own check: tomorrow is refused, the field keeps its text.
        Calendar tomorrow = Dates.day(1, 0, 0);
        // Calls the date-set listener directly with tomorrow's date, bypassing the picker's own
        // widgets.
        shadowOf(openDatePicker(add)).getOnDateSetListenerCallback().onDateSet(null,
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(add.getString(R.string.date_validation), ShadowToast.getTextOfLatestToast());
        assertEquals("12-3-1990", date.getText().toString());
    }
}
