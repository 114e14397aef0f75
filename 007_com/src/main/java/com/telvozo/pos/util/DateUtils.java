package com.telvozo.pos.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

/**
 * Date formats and date arithmetic shared by the fiscal code (period ids, signatures), the
 * reports and the online order parsers. Period ids are yyyyMMdd (day), yyyyMM (month) and
 * yyyy (year). The formatters are shared SimpleDateFormat instances: use them from one thread.
 */
public class DateUtils {

    /** Date written in signatures and journal lines: no separator, so it never holds a comma. */
    public static final SimpleDateFormat SDF_DATE_SIGNATURE = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat SDF_FULL_DATE_TIME = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static final SimpleDateFormat SDF_ID_DAY_PERIOD = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat SDF_ID_MONTH_PERIOD = new SimpleDateFormat("yyyyMM");
    public static final SimpleDateFormat SDF_ID_YEAR_PERIOD = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat SDF_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat FORMATTER_DATE_HOUR = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final SimpleDateFormat FORMATTER_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMATTER_DATE_TIME_T = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat FORMATTER_DATE_TIME_ZONE_SSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    public static final SimpleDateFormat formatterDAY_MONTH_YEAR_SLASHES = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat formatterDayMonthYear = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat formatterYEAR_MONTH_DAY_TIRETS6 = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat timeFormatterWithoutSep = new SimpleDateFormat("HHmmss");

    private static final SimpleDateFormat SDF_BAR_CODE = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat SDF_MONTH_NAME = new SimpleDateFormat("MMMM", Locale.FRENCH);

    /** When the application (or its main screen) was started. */
    public static Date START_DATE = new Date();

    private DateUtils() {
    }

    public static Date asDate(LocalDateTime localDateTime) {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** Moves the given date by days (in place) and returns it. */
    public static Date addDays(Date date, Integer days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        date.setTime(cal.getTimeInMillis());
        return date;
    }

    /**
     * Sets start to the beginning of its day (00:00:00.000) and end to the last millisecond of the
     * same day, both in place.
     */
    public static void setDateHours(Date dateStart, Date dateEnd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        startOfDay(cal);
        dateStart.setTime(cal.getTimeInMillis());
        cal.add(Calendar.DATE, 1);
        dateEnd.setTime(cal.getTimeInMillis() - 1);
    }

    private static void startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * One entry per hour from start to end: key the hour of day (prefixed with the date when the
     * range holds that hour twice), value the start of that hour.
     */
    public static void fillHoursBetweenTwoDates(Map<String, Long> dates, Date start, Date end) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        while (!cal.getTime().after(end)) {
            String key = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            if (dates.containsKey(key)) {
                // the same hour on the next day: keep both, told apart by the date
                key = formatDate(cal.getTime()) + " " + key;
            }
            dates.put(key, cal.getTimeInMillis());
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
    }

    /** One entry per day from start to end: key dd/MM/yyyy, value the start of that day. */
    public static void fillDaysOfMonth(Map<String, Long> dates, Date start, Date end) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        startOfDay(cal);
        while (!cal.getTime().after(end)) {
            dates.put(formatDate(cal.getTime()), cal.getTimeInMillis());
            cal.add(Calendar.DATE, 1);
        }
    }

    /** One entry per month from start to end: key "month year", value the start of that month. */
    public static void fillMonthsOfYear(Map<String, Long> dates, Date start, Date end) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        startOfDay(cal);
        cal.set(Calendar.DATE, 1);
        while (!cal.getTime().after(end)) {
            dates.put(getNameOfMonth(cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR), cal.getTimeInMillis());
            cal.add(Calendar.MONTH, 1);
        }
    }

    /** dd/MM/yyyy. */
    public static String formatDate(Date date) {
        return formatterDAY_MONTH_YEAR_SLASHES.format(date);
    }

    /** The expiry date part of a credit note bar code: yyyyMMdd. */
    public static String formatDateForBarCode(Date date) {
        return SDF_BAR_CODE.format(date);
    }

    /** Name of the month of the date, in French. */
    public static String formatMonth(Date date) {
        return SDF_MONTH_NAME.format(date);
    }

    /** A month number as two digits, as in the period ids: "3" gives "03". */
    public static String formatMonth(String month) {
        return String.format("%02d", Integer.parseInt(month.trim()));
    }

    public static String formatYear(Date date) {
        return SDF_ID_YEAR_PERIOD.format(date);
    }

    /** Name of the month 1..12, in French with a capital ("Janvier"); empty when out of range. */
    public static String getNameOfMonth(int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        String name = new DateFormatSymbols(Locale.FRENCH).getMonths()[month - 1];
        return name.substring(0, 1).toUpperCase(Locale.FRENCH) + name.substring(1);
    }

    public static String getNameOfMonth(Integer month) {
        return month == null ? "" : getNameOfMonth(month.intValue());
    }

    /** Whether the date is at or after the given hour of its day. */
    public static boolean isAfterHour(Date date, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) >= hour;
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        return SDF_ID_DAY_PERIOD.format(date).equals(SDF_ID_DAY_PERIOD.format(new Date()));
    }

    /**
     * Whether now is between two times of day given as HH:mm (or H). A range whose end is before
     * its start runs over midnight (22:00 to 06:00).
     */
    public static boolean isCurrentTimeBetween(String start, String end) {
        return isTimeBetween(LocalTime.now(), start, end);
    }

    static boolean isTimeBetween(LocalTime now, String start, String end) {
        LocalTime from = parseTime(start);
        LocalTime to = parseTime(end);
        if (!from.isAfter(to)) {
            return !now.isBefore(from) && now.isBefore(to);
        }
        return !now.isBefore(from) || now.isBefore(to);
    }

    private static LocalTime parseTime(String text) {
        String[] parts = text.trim().split("[:hH]");
        int hour = Integer.parseInt(parts[0].trim());
        int minute = parts.length > 1 && !parts[1].trim().isEmpty() ? Integer.parseInt(parts[1].trim()) : 0;
        return LocalTime.of(hour % 24, minute);
    }

    /** Whether day/month (1..12)/year is a real calendar date. */
    public static boolean isDateValid(int year, int month, int day) {
        try {
            LocalDate.of(year, month, day);
            return true;
        } catch (java.time.DateTimeException ex) {
            return false;
        }
    }

    /** Age in whole years today of someone born on day/month (1..12)/year. */
    public static int getAgeFromDate(int year, int month, int day) {
        return Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears();
    }

    /** Seconds between two instants given in milliseconds (negative when the second is earlier). */
    public static int getDiffTime(long start, long end) {
        return (int) ((end - start) / 1000L);
    }

    /**
     * Parses a date sent by the online order servers: ISO with milliseconds and zone, ISO with
     * zone, ISO without zone, or yyyy-MM-dd HH:mm:ss. Returns null when none fits.
     */
    public static Date getDateByText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (DateTimeParseException ex) {
            // not ISO with an offset: try the local forms
        }
        SimpleDateFormat[] formats = {FORMATTER_DATE_TIME_ZONE_SSS, FORMATTER_DATE_TIME_T, FORMATTER_DATE_TIME};
        for (SimpleDateFormat format : formats) {
            try {
                return format.parse(value);
            } catch (ParseException ex) {
                // next format
            }
        }
        return null;
    }

    /**
     * Start of the period named by a period id: yyyyMMdd (day), yyyyMM (month) or yyyy (year).
     * Returns null for any other text.
     */
    public static Date getDateFromString(String periodId) {
        if (periodId == null) {
            return null;
        }
        String id = periodId.trim();
        SimpleDateFormat format;
        switch (id.length()) {
            case 8:
                format = SDF_ID_DAY_PERIOD;
                break;
            case 6:
                format = SDF_ID_MONTH_PERIOD;
                break;
            case 4:
                format = SDF_ID_YEAR_PERIOD;
                break;
            default:
                return null;
        }
        try {
            return format.parse(id);
        } catch (ParseException ex) {
            return null;
        }
    }

    /** Calendar of an ISO 8601 timestamp ("2024-03-05T14:30:00.000Z"). */
    public static Calendar toCalendar(String iso) throws ParseException {
        try {
            return GregorianCalendar.from(OffsetDateTime.parse(iso.trim()).toZonedDateTime());
        } catch (DateTimeParseException | NullPointerException ex) {
            throw new ParseException("Not an ISO 8601 timestamp: " + iso, 0);
        }
    }
}
