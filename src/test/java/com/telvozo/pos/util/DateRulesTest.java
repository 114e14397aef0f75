/*
 * Checks the DateUtils helpers: period ids of 8, 6 or 4 digits parse to the first moment of their
 * day, month or year, day bounds are set in place on the given Date objects, and there are
 * time-range, hour and calendar checks.
 */
package com.telvozo.pos.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Period ids, day bounds and the date checks that the closings, the archives and the forms use.
 */
class DateRulesTest {

    @Test
    void periodIdsGiveTheStartOfTheirPeriod() {
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(), DateUtils.getDateFromString("20240305"));
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime(), DateUtils.getDateFromString("202403"));
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime(), DateUtils.getDateFromString("2024"));
        // Only plain digit ids are read, so a separator gives null; formatMonth pads "3" to "03",
        // so year plus month forms a six-digit id.
        assertNull(DateUtils.getDateFromString("2024-03"));
        assertEquals("202403", "2024" + DateUtils.formatMonth("3"));
    }

    @Test
    void dayBoundsCoverTheWholeDayOfTheStart() {
        Date start = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30).getTime();
        Date end = new Date();
        // Both Date objects change in place: start moves to midnight of its own day, and end moves
        // to the last millisecond of that same day, whatever end held before.
        DateUtils.setDateHours(start, end);
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(), start);
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 6).getTimeInMillis() - 1, end.getTime());

        Map<String, Long> days = new LinkedHashMap<>();
        // One key per day from the start's day through the end's day inclusive, written as
        // dd/MM/yyyy; the LinkedHashMap keeps them in insertion order for the string check.
        DateUtils.fillDaysOfMonth(days, start, new GregorianCalendar(2024, Calendar.MARCH, 7, 10, 0).getTime());
        assertEquals("[05/03/2024, 06/03/2024, 07/03/2024]", days.keySet().toString());
    }

    @Test
    void timeRangesMayRunOverMidnight() {
        // With the start later than the end, the range wraps past midnight, so both 23:00 and
        // 05:59 fall inside; the 14:00 case below shows that the end is exclusive.
        assertTrue(DateUtils.isTimeBetween(LocalTime.of(23, 0), "22:00", "06:00"));
        assertTrue(DateUtils.isTimeBetween(LocalTime.of(5, 59), "22:00", "06:00"));
        assertFalse(DateUtils.isTimeBetween(LocalTime.of(12, 0), "22:00", "06:00"));
        assertTrue(DateUtils.isTimeBetween(LocalTime.of(12, 0), "11:30", "14:00"));
        assertFalse(DateUtils.isTimeBetween(LocalTime.of(14, 0), "11:30", "14:00"));
    }

    @Test
    void calendarChecks() {
        assertFalse(DateUtils.isDateValid(2023, 2, 29));
        assertTrue(DateUtils.isDateValid(2024, 2, 29));
        // The hour itself counts, so 06:00 passes a check against 6; getDiffTime turns a gap of 90
        // 000 ms into 90 seconds.
        assertTrue(DateUtils.isAfterHour(new GregorianCalendar(2024, Calendar.MARCH, 5, 6, 0).getTime(), 6));
        assertFalse(DateUtils.isAfterHour(new GregorianCalendar(2024, Calendar.MARCH, 5, 5, 30).getTime(), 6));
        assertEquals(90, DateUtils.getDiffTime(0L, 90_000L));
    }
}
