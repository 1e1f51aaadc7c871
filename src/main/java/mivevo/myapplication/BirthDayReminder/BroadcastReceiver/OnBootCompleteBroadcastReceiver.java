/*
 * Re-creates birthday reminder alarms after the device finishes booting, since AlarmManager alarms
 * do not survive a reboot. For each stored person it reads up to five saved reminder strings: one,
 * two and three days before, a minute-before reminder and one on the birthday. It turns the time
 * in each string into the next matching moment in wall-clock milliseconds and schedules a
 * ReminderBroadcastReceiver broadcast for it. getReminderTime does that calculation for the offset
 * reminders, and the birthday reminder repeats it inline with no offset. Every alarm carries the
 * person's name and the text before the first ", " of its reminder string, which the reminder
 * receiver shows in the notification.
 */
package mivevo.myapplication.BirthDayReminder.BroadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.Person;
import unnamed.PersonDatabaseHelper;

//receive message when device reboot
public class OnBootCompleteBroadcastReceiver extends BroadcastReceiver {

    /**
     * Opened on each boot broadcast with the receiver's Context.
     */
    public PersonDatabaseHelper database;
    /**
     * Ids of the stored persons; they are used to reload each person's full record and to derive
     * the alarm request codes.
     */
    public ArrayList<Integer> idlist = new ArrayList<>();
    /**
     * Holds the most recently computed alarm time; every reminder block reuses it, so its value is
     * only meaningful right after it is assigned.
     */
    public long timeMilis2 = 0;
    /**
     * Returns the next time, in epoch milliseconds, that falls the given number of days before the
     * birth date's day and month at the given 12-hour clock time, in the current year or the next
     * one if that moment has already passed. date must be "dd-MM-yyyy", and hour, minute and
     * amorpm are parsed together as "hh:mm a" in English.
     */
    public long getReminderTime(int days, String hour, String minute, String amorpm, String date) {

        Calendar calendar = Calendar.getInstance();
        Calendar calendar0 = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        Date birthDate;
        try {
            birthDate = new SimpleDateFormat("dd-MM-yyyy").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            birthDate = null;
        }
        calendar0.setTime(birthDate);

        //set hour and minute
        DateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Reformatting to "HH:mm" converts the 12-hour input to 24-hour time: "09:30 PM" becomes
        // "21:30", so separated holds hour 21 and minute 30.
        DateFormat parseFormat = new SimpleDateFormat("HH:mm");
        String mytime = null;
        try {
            Date date1 = displayFormat.parse(hour + ":" + minute + " " + amorpm);
            mytime = parseFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] separated = mytime.split(":");

        // calendar starts as the current moment, so it keeps the current year. Calendar is
        // lenient, so a day at or below zero rolls back into the previous month when the fields
        // are next computed: birth date 01-03-1990 with days 1 sets day 0 of March, which resolves
        // to the last day of February. The day is set before the month, but nothing is computed
        // until getTime, so the birth month still applies.
        calendar.set(Calendar.DAY_OF_MONTH,calendar0.get(Calendar.DAY_OF_MONTH) - days);
        calendar.set(Calendar.MONTH, calendar0.get(Calendar.MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(separated[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(separated[1]));
        calendar.set(Calendar.SECOND, 0);


        //Check is the event date is passed or not
        if (cal.getTime().after(calendar.getTime())) {
            calendar.add(Calendar.YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // Any other action is ignored.
        if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

            database = new PersonDatabaseHelper(context);

            // Only the ids are taken from this list; each person is then reloaded by id through
            // getPersonDetails before their reminders are read.
            ArrayList<Person> persons = database.getAllPersons();

            if (persons != null) {
                for (int i = 0; i < persons.size(); i++) {
                    idlist.add(persons.get(i).getId());
                }

                for(int i=0; i< idlist.size(); i++){

                    Person person = database.getPersonDetails(idlist.get(i));

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // instance is the "now" that each computed time is compared with; a time
                    // earlier than it gets no alarm.
                    Calendar instance = Calendar.getInstance();

                    if (person.getOneDayBefore() != null) {

                        String reminderTime0 = person.getOneDayBefore();
                        String delims0 = ", ";
                        // A stored reminder is split at ", ": the first part becomes the
                        // notification's lead text, and the second part is split at spaces. In
                        // that second part, index 0 is the hour, index 2 the minute and index 3
                        // the AM or PM marker, while index 1 is not used. A second part of "09 :
                        // 30 PM" gives 21:30.
                        String[] tokens0 = reminderTime0.split(delims0);
                        String delims1 = " ";
                        String[] tokens1 = tokens0[1].split(delims1);
                        // An offset of 1 puts the alarm on the day before the birthday, at the
                        // stored time.
                        timeMilis2 = getReminderTime(1, tokens1[0], tokens1[2], tokens1[3], person.getBirthDate());

                        if (instance.getTimeInMillis() <= timeMilis2) {
                            Log.d("bootCompiled", " before section " + timeMilis2);
                            Intent countdownIntent0 = new Intent(context, ReminderBroadcastReceiver.class);
                            countdownIntent0.putExtra("name", person.getName());
                            countdownIntent0.putExtra("timer", tokens0[0]);
                            // A PendingIntent with the same intent and request code is reused and
                            // updated in place. The request code is the person's id times ten plus
                            // the reminder screen's option index (one, two, three days, 15 minutes
                            // before: 1, 2, 3, 0; the birthday itself: -1), so each reminder is its
                            // own alarm and the reminder screen's delete can cancel it.
                            PendingIntent broadcast0 = PendingIntent.getBroadcast(context, idlist.get(i) * 10 + 1, countdownIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
                            // RTC_WAKEUP fires at the wall-clock time and wakes the device if it
                            // is asleep.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMilis2, broadcast0);
                        } else {
                            Log.d("bootCompiled", " after section ");

                        }
                    }

                    if (person.getTwoDayBefore() != null) {

                        String reminderTime0 = person.getTwoDayBefore();
                        String delims0 = ", ";
                        String[] tokens0 = reminderTime0.split(delims0);
                        String delims1 = " ";
                        String[] tokens1 = tokens0[1].split(delims1);
                        // Same steps as the one-day block, with a two-day offset and request code
                        // id times ten plus 2.
                        timeMilis2 = getReminderTime(2, tokens1[0], tokens1[2], tokens1[3], person.getBirthDate());

                        if (instance.getTimeInMillis() <= timeMilis2) {
                            Log.d("bootCompiled", " before section " + timeMilis2);
                            Intent countdownIntent0 = new Intent(context, ReminderBroadcastReceiver.class);
                            countdownIntent0.putExtra("name", person.getName());
                            countdownIntent0.putExtra("timer", tokens0[0]);
                            PendingIntent broadcast0 = PendingIntent.getBroadcast(context, idlist.get(i) * 10 + 2, countdownIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMilis2, broadcast0);
                        } else {
                            Log.d("bootCompiled", " after section ");

                        }
                    }

                    if (person.getThreeDayBefore() != null) {

                        String reminderTime0 = person.getThreeDayBefore();
                        String delims0 = ", ";
                        String[] tokens0 = reminderTime0.split(delims0);
                        String delims1 = " ";
                        String[] tokens1 = tokens0[1].split(delims1);
                        // Same steps again, with a three-day offset and request code id times ten
                        // plus 3.
                        timeMilis2 = getReminderTime(3, tokens1[0], tokens1[2], tokens1[3], person.getBirthDate());

                        if (instance.getTimeInMillis() <= timeMilis2) {
                            Log.d("bootCompiled", " before section " + timeMilis2);
                            Intent countdownIntent0 = new Intent(context, ReminderBroadcastReceiver.class);
                            countdownIntent0.putExtra("name", person.getName());
                            countdownIntent0.putExtra("timer", tokens0[0]);
                            PendingIntent broadcast0 = PendingIntent.getBroadcast(context, idlist.get(i) * 10 + 3, countdownIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMilis2, broadcast0);
                        } else {
                            Log.d("bootCompiled", " after section ");

                        }
                    }
                    if (person.getMinuteBefore() != null) {

                        String reminderTime0 = person.getMinuteBefore();
                        String delims0 = ", ";
                        String[] tokens0 = reminderTime0.split(delims0);
                        String delims1 = " ";
                        String[] tokens1 = tokens0[1].split(delims1);
                        // The minute-before reminder uses the same one-day offset and time parsing
                        // as the one-day reminder; only its request code, id times ten plus 0,
                        // differs.
                        timeMilis2 = getReminderTime(1, tokens1[0], tokens1[2], tokens1[3], person.getBirthDate());
                        if (instance.getTimeInMillis() <= timeMilis2) {
                            Log.d("bootCompiled", " before section " + timeMilis2);
                            Intent countdownIntent0 = new Intent(context, ReminderBroadcastReceiver.class);
                            countdownIntent0.putExtra("name", person.getName());
                            countdownIntent0.putExtra("timer", tokens0[0]);
                            PendingIntent broadcast0 = PendingIntent.getBroadcast(context, idlist.get(i) * 10 + 0, countdownIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMilis2, broadcast0);
                        } else {
                            Log.d("bootCompiled", " after section ");

                        }
                    }
                    //reminder on the birthday itself
                    if (person.getTodayMinute() != null) {

                        // Same steps as getReminderTime with no day offset, so the alarm falls on
                        // the birthday's own day and month at the stored time, moved to next year
                        // if that has passed.
                        String reminderTime0 = person.getTodayMinute();
                        String delims0 = ", ";
                        String[] tokens0 = reminderTime0.split(delims0);
                        String delims1 = " ";
                        String[] tokens1 = tokens0[1].split(delims1);
                        Calendar calendar = Calendar.getInstance();
                        Calendar calendar0 = Calendar.getInstance();
                        Calendar cal = Calendar.getInstance();

                        Date birthDate;
                        try {
                            birthDate = new SimpleDateFormat("dd-MM-yyyy").parse(person.getBirthDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            birthDate = null;
                        }
                        calendar0.setTime(birthDate);

                        //set hour and minute
                        String  tempTime = null;
                        DateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        DateFormat parseFormat = new SimpleDateFormat("HH:mm");
                        try {
                            String time = tokens1[0] + ":" + tokens1[2] + " " + tokens1[3];
                            Date date = displayFormat.parse(time);
                            tempTime = parseFormat.format(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String[] separated = tempTime.split(":");

                        calendar.set(Calendar.DAY_OF_MONTH,calendar0.get(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.MONTH,calendar0.get(Calendar.MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(separated[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(separated[1]));
                        calendar.set(Calendar.SECOND, 0);


                        //Check is the event date is passed or not
                        if (cal.getTime().after(calendar.getTime())){
                            calendar.add(Calendar.YEAR,1);
                        }

                        timeMilis2 = calendar.getTimeInMillis();

                        if (instance.getTimeInMillis() <= timeMilis2) {
                            Log.d("bootCompiled", " before section " + timeMilis2);
                            Intent countdownIntent0 = new Intent(context, ReminderBroadcastReceiver.class);
                            countdownIntent0.putExtra("name", person.getName());
                            countdownIntent0.putExtra("timer", tokens0[0]);
                            // Request code id*10-1 cannot clash with another person's codes: for
                            // id 5 the codes are 49 and 50 to 53, while id 4 uses 39 and 40 to 43.
                            PendingIntent broadcast0 = PendingIntent.getBroadcast(context, idlist.get(i) * 10 - 1, countdownIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMilis2, broadcast0);
                        } else {
                            Log.d("bootCompiled", " after section ");

                        }
                    }

                }


            }
        }
    }


}
