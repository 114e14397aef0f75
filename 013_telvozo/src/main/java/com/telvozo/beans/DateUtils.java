package com.telvozo.beans;

import java.util.Calendar;
import java.util.Date;

/**
 * The present moment as the date fields of the screens take it: today at midnight (start of a
 * range), now to the second or to the minute (end of a range, a new document), and the current
 * month as the key of the month lists ("1" to "12").
 */
public class DateUtils {

    private DateUtils() {
    }

    /** Today at 00:00:00. */
    public static Date getToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** Now, without the milliseconds. */
    public static Date getTodaySeconds() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** Now, without the seconds. */
    public static Date getTodayMinutes() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The number of the current month, "1" for January. */
    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
}
