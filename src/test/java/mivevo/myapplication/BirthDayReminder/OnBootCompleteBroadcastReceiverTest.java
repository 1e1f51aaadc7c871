/*
 * Tests the boot receiver against stored data. storeAnn writes Ann with three reminder columns,
 * "Today" set at insert and "15 Minutes before" and "2 Days before" through updates, and Bob with
 * none. After the boot broadcast, each scheduled alarm must name Ann and fall at the time computed
 * from her birthday. Any other action must schedule nothing.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.OnBootCompleteBroadcastReceiver;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;

/** J19: after a reboot every stored reminder's alarm is set again. */
@RunWith(RobolectricTestRunner.class)
public class OnBootCompleteBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void storeAnn(String birthDate) {
        PersonDatabaseHelper db = new PersonDatabaseHelper(app);
        Person ann = new Person("Ann", birthDate, "Female", "EMPTY");
        ann.setTodayMinute("Today, 09 : 00 AM");
        // The row id from the insert is needed so the two reminder updates can target Ann's row.
        int id = (int) db.addPerson(ann);
        ann.setMinuteBefore("15 Minutes before, 11 : 45 PM");
        db.updateMinuteBefore(ann, id);
        ann.setTwoDayBefore("2 Days before, 07 : 05 PM");
        db.updateTwoDaysBefore(ann, id);
        // Bob has no reminders, so the every-alarm-names-Ann check shows that only stored
        // reminders are scheduled.
        db.addPerson(new Person("Bob", "12-03-1990", "Male", "EMPTY"));
    }

    @Test
    public void bootCompletedSetsEveryStoredReminderAgain() {
        Calendar birthday = Dates.day(60, 0, 0);
        storeAnn(Dates.birthDate(birthday, 1992));

        // The broadcast goes through the system instead of a direct onReceive call, so the
        // receiver's registration for this action is exercised as well.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Long> times = new HashMap<>();
        for (ScheduledAlarm alarm : NotificationActivityTest.alarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("Ann", fired.getStringExtra("name"));
            times.put(fired.getStringExtra("timer"), Dates.seconds(alarm.triggerAtTime));
        }
        // Exactly three alarms, one per stored column, keyed by the "timer" extra; the "today"
        // reminder uses "Today".
        assertEquals(3, times.size());
        // With the birthday at day +60: "Today" at 09:00 that day, "15 Minutes before" at 23:45 on
        // day +59, and "2 Days before" at 19:05 on day +58.
        assertEquals(Dates.day(60, 9, 0).getTimeInMillis(), (long) times.get("Today"));
        assertEquals(Dates.day(59, 23, 45).getTimeInMillis(), (long) times.get("15 Minutes before"));
        assertEquals(Dates.day(58, 19, 5).getTimeInMillis(), (long) times.get("2 Days before"));
    }

    @Test
    public void otherActionsSetNoAlarm() {
        storeAnn("05-08-1995");
        // Calling onReceive directly with ACTION_MY_PACKAGE_REPLACED schedules no alarm, even
        // though reminders are stored.
        new OnBootCompleteBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(NotificationActivityTest.alarms().isEmpty());
    }
}
