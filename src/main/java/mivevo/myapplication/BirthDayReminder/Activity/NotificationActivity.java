/*
 * Lets the user schedule reminder alarms at one of four offsets before a person's birthday, and
 * delete reminders already stored for that person. onCreate reads the person's id, name and birth
 * date from the launching intent, loads each stored reminder label from the database helper into
 * reminderLabels for a two-column RecyclerView, and wires up the spinner, the time picker and the
 * save button. Saving writes a label to the database, reads it back into the list and, when it is
 * new, schedules an AlarmManager broadcast to ReminderBroadcastReceiver at the time computed by
 * getReminderTime. Deleting arrives through the OnReminderDeleteListener callback. It clears the
 * matching database entry, cancels the alarm under the same request code and drops the label from
 * the list.
 */
package mivevo.myapplication.BirthDayReminder.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.ReminderBroadcastReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ReminderAdapter;
import unnamed.PersonDatabaseHelper;
import unnamed.OnReminderDeleteListener;
import unnamed.Person;

/**
 * An Activity to show Number of Reminders available for a particular Person on the drop down and List those reminders available.
 */
public class NotificationActivity extends AppCompatActivity implements OnReminderDeleteListener {
    /**
     * Read from the "id" intent extra, defaulting to 0. It keys every database read and write and
     * is part of each alarm request code.
     */
    public int personId;
    public LinearLayout timeLayout;
    public TextView hourText, minuteText, amPmText, actionBarText;
    public Spinner reminderTypeSpinner;
    public Button saveButton;
    /**
     * Set as a side effect of getReminderTime, which parses birthDateString into it on every call.
     */
    public Date parsedBirthDate;
    /**
     * hourValue, minuteValue and amPm hold the picked time as zero-padded 12-hour strings, for
     * example "01", "05", "PM". The save handler and getReminderTime read them.
     */
    public String hourValue;
    public String minuteValue;
    public String personName;
    public String birthDateString;
    public String selectedTime;
    /**
     * Text of the current spinner choice. It is compared with reminderOptions entries to decide
     * which offset and which database entry apply.
     */
    public String selectedType;
    public String amPm;
    public ImageView backButton;
    /**
     * Carrier object: only the one reminder field being saved or cleared is set on it before it is
     * passed to the database helper.
     */
    public Person pendingReminder = new Person();
    public RecyclerView reminderRecycler;
    /**
     * Labels currently shown, in the fixed order birthday, minute-before, one, two, three days.
     * Each label has the form "option text, hh : mm AM/PM".
     */
    public ArrayList<String> reminderLabels = new ArrayList<>();
    public ReminderAdapter reminderAdapter;
    public PersonDatabaseHelper reminderDatabase;
    /**
     * Filled in onCreate in a fixed order. The positions 0 to 3 matter, because they choose the
     * day offset and form the last digit of each alarm request code.
     */
    public ArrayList<String> reminderOptions;
    /**
     * These five hold the stored label for each reminder kind, or null when that kind has none.
     * They are loaded in onCreate and refreshed after each save.
     */
    public String birthdayReminder;
    public String minBeforeReminder;
    public String oneDayReminder;
    public String twoDayReminder;
    public String threeDayReminder;

    /**
     * The defaults of 11:45 PM match the text that onCreate puts in the time views and the fixed
     * time used for the first option.
     */
    public NotificationActivity() {
        amPm = "PM";
        reminderDatabase = new PersonDatabaseHelper(this);
        reminderOptions = new ArrayList<>();
        hourValue = "11";
        minuteValue = "45";
    }

    // Returns the alarm time in millis: the given 12-hour time, days before the birthday (next occurrence)
    public long getReminderTime(int days, String hours, String minutes, String amPm) {
        Calendar calendar = Calendar.getInstance();
        Calendar setDateTime = Calendar.getInstance();
        Calendar mDate = Calendar.getInstance();
        try {
            // Birth dates arrive as day-month-year, for example "05-06-1990" for 5 June. Only its
            // day and month are used below, and the year comes from the current date.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy");
            parsedBirthDate = sdf.parse(birthDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setDateTime.setTime(parsedBirthDate);
        String timeInStr = hours + ":" + minutes + " " + amPm;
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
        String FinalTime = null;
        try {
            // Converts the 12-hour input to 24-hour form, for example "11:45 PM" becomes "23:45",
            // so HOUR_OF_DAY can be set directly.
            FinalTime = outputFormat.format(sdf.parse(timeInStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] parsedTime = FinalTime.split(":");
        // Calendar is lenient here, so a day below 1 rolls back into the previous month. For
        // example, a birthday of 01-03 with days = 1 sets day 0 of March, which resolves to the last
        // day of February.
        calendar.set(Calendar.DAY_OF_MONTH, setDateTime.get(Calendar.DAY_OF_MONTH) - days);
        calendar.set(Calendar.MONTH, setDateTime.get(Calendar.MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parsedTime[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parsedTime[1]));
        calendar.set(Calendar.SECOND, 0);
        // If the computed moment has already passed this year, the next year's date is used. For
        // example, on 10 June, a birthday on 5 June with days = 2 gives 3 June this year, which
        // has passed, so the alarm moves to 3 June next year.
        if (mDate.getTime().after(calendar.getTime())) {
            calendar.add(Calendar.YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public void bindViews() {
        reminderTypeSpinner = findViewById(R.id.spinner);
        saveButton = findViewById(R.id.btn_notification);
        backButton = findViewById(R.id.btnBack);
        reminderRecycler = findViewById(R.id.reminder_recycler);
        timeLayout = findViewById(R.id.Time_layout);
        hourText = findViewById(R.id.txt_hour);
        minuteText = findViewById(R.id.txt_minute);
        amPmText = findViewById(R.id.txt_am_pm);
        actionBarText = findViewById(R.id.txt_actionBar);
    }

    /**
     * Removes the label at the given position and makes the RecyclerView show the shortened list.
     * It returns the same position it was given.
     */
    public int removeReminderAt(int position) {
        reminderLabels.remove(position);
        reminderAdapter.refreshReminders();
        reminderRecycler.setAdapter(reminderAdapter);
        reminderRecycler.invalidate();
        return position;
    }

    @Override
    public void showDeleteDialog(final int position) {
        // Shown when the adapter reports a delete request. Nothing changes unless the user
        // confirms with the positive button.
        AlertDialog.Builder alert = new AlertDialog.Builder(this,
                R.style.AlertDialogDanger);
        alert.setMessage(getResources().getString(R.string.alert_deleteReminderMsg));
        alert.setCancelable(false);
        alert.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (reminderLabels != null) {
                            // Each block checks whether the chosen label contains the stored label
                            // of one kind, and clears only that kind's entry in the database. Null
                            // kinds are skipped, because they have no stored label to match.
                            if (birthdayReminder != null) {
                                if (reminderLabels.get(position).contains(birthdayReminder)) {
                                    pendingReminder.setTodayMinute(null);
                                    reminderDatabase.updateTodayMinute(pendingReminder, personId);
                                }
                            }
                            if (minBeforeReminder != null) {
                                if (reminderLabels.get(position).contains(minBeforeReminder))
                                    reminderDatabase.clearMinuteBefore(personId);
                            }
                            if (oneDayReminder != null) {
                                if (reminderLabels.get(position).contains(oneDayReminder))
                                    reminderDatabase.clearOneDayBefore(personId);
                            }
                            if (twoDayReminder != null) {
                                if (reminderLabels.get(position).contains(twoDayReminder))
                                    reminderDatabase.clearTwoDaysBefore(personId);
                            }
                            if (threeDayReminder != null) {
                                if (reminderLabels.get(position).contains(threeDayReminder))
                                    reminderDatabase.clearThreeDaysBefore(personId);
                            }
                            // The label starts with its option's text, which gives the alarm's
                            // request code (-1 for the birthday itself).
                            ReminderBroadcastReceiver.cancelAlarm(NotificationActivity.this,
                                    personId * 10 + reminderOptions.indexOf(reminderLabels.get(position).split(", ")[0]));
                            removeReminderAt(position);
                        }
                    }
                });
        alert.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alert.create().show();
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_notification);
        bindViews();
        actionBarText.setText(getResources().getString(R.string.notification));
        personName = getIntent().getStringExtra("name");
        personId = getIntent().getIntExtra("id", 0);
        birthDateString = getIntent().getStringExtra("birthdate");
        // Matches the defaults set in the constructor, so the first save without picking a time
        // uses 11:45 PM.
        hourText.setText("11");
        minuteText.setText("45");
        amPmText.setText("PM");

        // Main listener for layout where the time is defined
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first option always fires at a fixed 11:45 PM, so picking a time for it is
                // refused with a message.
                if (selectedType.equals(reminderOptions.get(0))) {
                    Toast.makeText(NotificationActivity.this, getResources().getString(R.string.anotherForewarn),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Calendar getCurrentTime = Calendar.getInstance();
                    int hour = getCurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minutes = getCurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog originalTimePickerDialog;
                    // The picker opens at the current time in 12-hour mode, and the chosen value
                    // replaces the stored time fields.
                    originalTimePickerDialog = new TimePickerDialog(NotificationActivity.this, R.style.MyDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            hourValue = String.valueOf(hourOfDay);
                            minuteValue = String.valueOf(minute);

                            // Converts to 12-hour form with a leading zero: 9 becomes "09", 12
                            // stays "12" and 13 becomes "01". Midnight, hour 0, becomes "00".
                            if (hourOfDay <= 12) {
                                hourValue = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                            } else {
                                hourValue = (hourOfDay - 12) < 10 ? "0" + (hourOfDay - 12)
                                        : "" + (hourOfDay - 12);
                            }
                            minuteValue = minute < 10 ? "0" + minute : "" + minute;
                            amPm = (hourOfDay < 12) ? "AM" : "PM";
                            selectedTime = hourValue + " : " + minuteValue + " " + amPm;
                            // Splitting "01 : 05 PM" on spaces gives ["01", ":", "05", "PM"],
                            // which is why indexes 0, 2 and 3 are used.
                            String[] parsedTime = NotificationActivity.this.selectedTime.split(" ");
                            hourText.setText(parsedTime[0]);
                            minuteText.setText(parsedTime[2]);
                            amPmText.setText(parsedTime[3]);
                        }
                    }, hour, minutes, false);
                    originalTimePickerDialog.show();
                }
            }
        });

        //backButton
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent, so the caller learns only that this
                // screen was closed.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Reminder Spinner
        reminderOptions.add(getResources().getString(R.string.min_before));
        reminderOptions.add(getResources().getString(R.string.one_day));
        reminderOptions.add(getResources().getString(R.string.two_day));
        reminderOptions.add(getResources().getString(R.string.three_day));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, reminderOptions);
        reminderTypeSpinner.setAdapter(dataAdapter);
        reminderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps selectedType in step with the spinner. The time layout and save handlers
                // read selectedType instead of querying the spinner.
                selectedType = (String) reminderTypeSpinner.getItemAtPosition(reminderTypeSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        birthdayReminder = reminderDatabase.getTodayMinute(personId);
        minBeforeReminder = reminderDatabase.getMinuteBefore(personId);
        oneDayReminder = reminderDatabase.getOneDayBefore(personId);
        twoDayReminder = reminderDatabase.getTwoDaysBefore(personId);
        threeDayReminder = reminderDatabase.getThreeDaysBefore(personId);
        // Only kinds with a stored label are listed, so the list can hold from zero to five
        // entries.
        if (birthdayReminder != null)
            reminderLabels.add(birthdayReminder);
        if (minBeforeReminder != null)
            reminderLabels.add(minBeforeReminder);
        if (oneDayReminder != null)
            reminderLabels.add(oneDayReminder);
        if (twoDayReminder != null)
            reminderLabels.add(twoDayReminder);
        if (threeDayReminder != null)
            reminderLabels.add(threeDayReminder);
        reminderAdapter = new ReminderAdapter(this, reminderLabels);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        reminderRecycler.setLayoutManager(gridLayoutManager);
        reminderRecycler.setAdapter(reminderAdapter);
        reminderRecycler.invalidate();
        reminderAdapter.refreshReminders();
        // Registers this activity so that the adapter's delete requests reach showDeleteDialog.
        reminderAdapter.setOnReminderDeleteListener(this);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // millis stays 0 unless a new reminder is added below. A duplicate therefore only
                // shows a message and schedules no alarm.
                long millis = 0;
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                selectedTime = hourValue + " : " + minuteValue + " " + amPm;
                // The minute-before option ignores the picked time: it fires at 11:45 PM on the
                // day before the birthday, fifteen minutes before the birthday begins.
                if (selectedType.equals(reminderOptions.get(0))) {
                    selectedTime = "11 : 45 PM";
                    // The stored label is compared against the displayed list, so each kind can be
                    // added once until it is deleted. When the field is null, contains returns
                    // false and the save proceeds.
                    if (!reminderLabels.contains(minBeforeReminder)) {
                        pendingReminder.setMinuteBefore(selectedType + ", " +
                                selectedTime);
                        reminderDatabase.updateMinuteBefore(pendingReminder, personId);
                        // The label is read back from the database instead of using the string
                        // just built, so the list shows what is actually stored.
                        minBeforeReminder = reminderDatabase.getMinuteBefore(personId);
                        reminderLabels.add(minBeforeReminder);
                        millis = getReminderTime(1, "11", "45", "PM");
                    } else
                        Toast.makeText(NotificationActivity.this, getResources().getString(R.string.already_added), Toast.LENGTH_SHORT).show();
                }
                // The one-, two- and three-day options use the picked time, with day offsets 1, 2
                // and 3 respectively.
                if (selectedType.equals(reminderOptions.get(1))) {
                    if (!reminderLabels.contains(oneDayReminder)) {
                        pendingReminder.setOneDayBefore(selectedType + ", " +
                                selectedTime);
                        reminderDatabase.updateOneDayBefore(pendingReminder, personId);
                        oneDayReminder = reminderDatabase.getOneDayBefore(personId);
                        Log.d("oneDay", " inner " + oneDayReminder + ", " + personId);
                        reminderLabels.add(oneDayReminder);
                        millis = getReminderTime(1, hourValue, minuteValue, amPm);
                    } else
                        Toast.makeText(NotificationActivity.this, getResources().getString(R.string.already_added), Toast.LENGTH_SHORT).show();
                }
                if (selectedType.equals(reminderOptions.get(2))) {
                    if (!reminderLabels.contains(twoDayReminder)) {
                        pendingReminder.setTwoDayBefore(selectedType + ", " +
                                selectedTime);
                        reminderDatabase.updateTwoDaysBefore(pendingReminder, personId);
                        twoDayReminder = reminderDatabase.getTwoDaysBefore(personId);
                        reminderLabels.add(twoDayReminder);
                        millis = getReminderTime(2, hourValue, minuteValue, amPm);
                    } else
                        Toast.makeText(NotificationActivity.this, getResources().getString(R.string.already_added), Toast.LENGTH_SHORT).show();
                }
                if (selectedType.equals(reminderOptions.get(3))) {
                    if (!reminderLabels.contains(threeDayReminder)) {
                        pendingReminder.setThreeDayBefore(selectedType + ", " +
                                selectedTime);
                        reminderDatabase.updateThreeDaysBefore(pendingReminder, personId);
                        threeDayReminder = reminderDatabase.getThreeDaysBefore(personId);
                        reminderLabels.add(threeDayReminder);
                        millis = getReminderTime(3, hourValue, minuteValue, amPm);
                    } else
                        Toast.makeText(NotificationActivity.this, getResources().getString(R.string.already_added), Toast.LENGTH_SHORT).show();
                }
                if (millis != 0) {
                    Intent reminderIntent = new Intent(NotificationActivity.this,
                            ReminderBroadcastReceiver.class);
                    reminderIntent.putExtra("name", personName);
                    // "timer" carries the option text, which ReminderBroadcastReceiver receives
                    // along with the person's name.
                    reminderIntent.putExtra("timer", selectedType);
                    // The request code comes from the person and the option, so the delete dialog
                    // can rebuild the same PendingIntent and cancel the alarm.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, millis, PendingIntent.getBroadcast
                            (NotificationActivity.this, personId * 10 + reminderOptions.indexOf(selectedType), reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
                // Passes the updated list to the adapter after every save attempt, including ones
                // that added nothing.
                reminderAdapter.updateReminders(reminderLabels);
            }
        });
    }
}
