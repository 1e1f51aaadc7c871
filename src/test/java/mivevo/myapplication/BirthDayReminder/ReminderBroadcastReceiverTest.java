/*
 * Fires every alarm through the shadow AlarmManager and reads what the shadow NotificationManager
 * posted. Adding Bob schedules his birthday alarm, whose notification gives the app name, the text
 * "Today is Bob's Birthday", channel "channel-01", and a content intent that ends at the reminder
 * list. Saving a two-day reminder and firing again brings the count to two notifications. A
 * receiver intent without a usable timer or Today extra posts nothing.
 */
package mivevo.myapplication.BirthDayReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivevo.bdaynamephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import mivevo.myapplication.BirthDayReminder.Activity.AddDetailsActivity;
import mivevo.myapplication.BirthDayReminder.Activity.BirthDayMainActivity;
import mivevo.myapplication.BirthDayReminder.Activity.NotificationActivity;
import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.ReminderBroadcastReceiver;
import unnamed.PersonDatabaseHelper;

/** J18: a fired alarm posts the birthday notification, which opens the reminder list. */
@RunWith(RobolectricTestRunner.class)
public class ReminderBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> posted() {
        // This is every notification posted so far in the test, so counts add up across rounds.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static void fireAll() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Fires all scheduled alarms, including any from earlier rounds, and then idles so the
        // receivers run.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Notification notification) {
        // Reads the body text from the notification's extras.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void theAlarmsOfTheAddAndReminderScreensPostTheirNotification() throws Exception {
        // Built without an intent, as when the add screen is opened directly.
        AddDetailsActivity add = Robolectric.buildActivity(AddDetailsActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edtName)).setText("Bob");
        ((EditText) add.findViewById(R.id.edtDate)).setText("12-3-1990");
        add.findViewById(R.id.btn_add_item).performClick();
        // Adding a person alone schedules one alarm, which posts one notification.
        fireAll();
        assertEquals(1, posted().size());
        Notification today = posted().get(0);
        assertEquals("Today is Bob's Birthday", text(today));
        assertEquals(app.getString(R.string.app_name), today.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent[] opened = shadowOf(today.contentIntent).getSavedIntents();
        // Only the last of the content intent's saved intents is checked; it must open the main
        // list.
        assertEquals(BirthDayMainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
        assertEquals("channel-01", today.getChannelId());

        // Bob is the only stored person, so index 0 is his row.
        int id = new PersonDatabaseHelper(app).getAllPersons().get(0).getId();
        NotificationActivity reminders = NotificationActivityTest.openReminders(id, "Bob", "12-3-1990");
        NotificationActivityTest.choose(reminders, 2);
        NotificationActivityTest.save(reminders);
        fireAll();
        assertEquals(2, posted().size());
        // The XOR requires exactly one of the two notifications to carry the two-day text, without
        // assuming which one is posted first.
        assertTrue(text(posted().get(0)).equals("2 Days before Bob's Birthday")
                ^ text(posted().get(1)).equals("2 Days before Bob's Birthday"));
    }

    @Test
    public void anAlarmWithoutTimerOrTodayPostsNothing() {
        Intent intent = new Intent(app, ReminderBroadcastReceiver.class).putExtra("name", "Bob");
        new ReminderBroadcastReceiver().onReceive(app, intent);
        // putExtra changes the same intent and returns it, so the second call sends the name plus
        // a "Today" extra of "Tomorrow".
        new ReminderBroadcastReceiver().onReceive(app, intent.putExtra("Today", "Tomorrow"));
        assertTrue(posted().isEmpty());
    }
}
