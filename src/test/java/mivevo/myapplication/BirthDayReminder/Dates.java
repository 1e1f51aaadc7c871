package mivevo.myapplication.BirthDayReminder;

import java.util.Calendar;

/** Dates relative to the real clock (the screens read it through Calendar.getInstance()). */
final class Dates {

    private Dates() {
    }

    /** Today moved by the given number of days, at hour:minute:00.000. */
    static Calendar day(int offset, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The same day and month as the screens' date text, "d-M-yyyy", in the given (leap) year. */
    static String birthDate(Calendar day, int year) {
        return day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + year;
    }

    /** An alarm time without the milliseconds the screens keep from the clock. */
    static long seconds(long millis) {
        return millis - millis % 1000;
    }
}
