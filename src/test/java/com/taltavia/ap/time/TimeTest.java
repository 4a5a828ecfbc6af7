/*
 * Checks the Time helpers for reading calendar fields, formatting and parsing date text, and
 * comparing times by minutes, along with Ystd.udate for dates shifted from today.
 */
package com.taltavia.ap.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class TimeTest
{
    @Test
    public void formatsTheFieldsOfACalendar()
    {
        // Month numbers start at 0, so getMonth gives the Calendar constant, while hour 9 and
        // minute 5 are padded to two digits in the text forms.
        Calendar cal = new GregorianCalendar(2026, Calendar.DECEMBER, 11, 9, 5, 7);
        cal.set(Calendar.MILLISECOND, 42);
        assertEquals(2026, Time.getYear(cal));
        assertEquals(Calendar.DECEMBER, Time.getMonth(cal));
        assertEquals(11, Time.getDay(cal));
        assertEquals(9, Time.getHour(cal));
        assertEquals(5, Time.getMin(cal));
        assertEquals("20261211", Time.getDate(cal));
        // The full stamp ends with milliseconds as three digits, 42 becoming 042.
        assertEquals("20261211090507042", Time.getDateTime(cal));
        assertEquals("2026-12-11 09:05:07", Time.getHumanDateTime(Time.dateTimeFormat, cal));
        assertEquals(new SimpleDateFormat(Time.dateFormat).format(new Date()), Time.getHumanNowDateTime(Time.dateFormat));
    }

    @Test
    public void udateMovesTodayByDays()
    {
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), Ystd.udate(0));
        assertEquals(LocalDate.now().minusDays(40).format(DateTimeFormatter.BASIC_ISO_DATE), Ystd.udate(-40));
    }

    @Test
    public void parsesTextAndRejectsOtherForms()
    {
        // The one-argument parser reads the slash form, and milliseconds come out as 000.
        assertEquals("20261211090507000", Time.getDateTime(Time.getCalendar("2026/12/11 09:05:07")));
        assertEquals("20261211", Time.getDate(Time.getCalendar("11.12.2026", "dd.MM.yyyy", Locale.GERMANY)));
        long now = System.currentTimeMillis();
        try
        {
            // The dash form is not accepted here and throws IllegalArgumentException.
            Time.getCalendar("2026-12-11 09:05:07");
            fail("not the slash form");
        }
        catch (IllegalArgumentException e)
        {
        }
        // Unparseable text with an explicit pattern yields a calendar near the current time
        // instead of an error.
        assertTrue(Math.abs(Time.getCalendar("x", Time.dateFormat, Locale.TAIWAN).getTimeInMillis() - now) < 60000);
    }

    @Test
    public void comparesTimes() throws Exception
    {
        Calendar base = Time.getCalendar("2026/12/11 10:00:30");
        // Expected 5 although only 4 minutes 31 seconds lie between 09:55:59 and 10:00:30.
        assertEquals(5, Time.getTimeDiffInMinutes(Time.getCalendar("2026/12/11 09:55:59"), base));
        // 09:50 is within the 10-minute limit before the base, so true; a later time gives false;
        // 09:49, past the limit, throws.
        assertTrue(Time.isTimeSmallByMininus(base, "2026/12/11 09:50:00", 10));
        assertFalse(Time.isTimeSmallByMininus(base, "2026/12/11 10:01:00", 10));
        try
        {
            Time.isTimeSmallByMininus(base, "2026/12/11 09:49:00", 10);
            fail("past the gap");
        }
        catch (Exception e)
        {
        }
        // Without a limit, 09:59 counts as before 10:00:30, but 10:00:59 in the same minute does
        // not.
        assertTrue(Time.isTimeSmallByMininus(base, "2026/12/11 09:59:00"));
        assertFalse(Time.isTimeSmallByMininus(base, "2026/12/11 10:00:59"));
        // The expiry check takes the dash form; a long-past date has expired and the present
        // moment has not.
        assertTrue(Time.isExpireTimeLimite("2000-01-01 00:00:00", 10));
        assertFalse(Time.isExpireTimeLimite(Time.getHumanNowDateTime(Time.dateTimeFormat), 10));
        // Seconds are ignored: both 10:00 stamps share a minute, while 10:01:00 does not.
        assertTrue(Time.isSameTimeInMininus("2026/12/11 10:00:01", "2026/12/11 10:00:59"));
        assertFalse(Time.isSameTimeInMininus("2026/12/11 10:00:01", "2026/12/11 10:01:00"));
        assertTrue(Time.isSameTimeInMininus(base, "2026/12/11 10:00:45"));
        Calendar clock = Time.getCalendar("2026/12/11 10:00:30");
        // Half a second of milliseconds leaves the minute comparisons and the 5-minute difference
        // unchanged.
        clock.set(Calendar.MILLISECOND, 500);
        assertTrue(Time.isSameTimeInMininus(clock, "2026/12/11 10:00:45"));
        clock.set(Calendar.MILLISECOND, 500);
        assertFalse(Time.isTimeSmallByMininus(clock, "2026/12/11 10:00:45"));
        clock.set(Calendar.MILLISECOND, 500);
        assertEquals(5, Time.getTimeDiffInMinutes(clock, Time.getCalendar("2026/12/11 10:05:00")));
    }

    @Test
    public void checkTimeZoneWantsEndBeforeFirstAndBeginAfterLast()
    {
        Calendar nine = Time.getCalendar("2026/12/11 09:00:00");
        Calendar eleven = Time.getCalendar("2026/12/11 11:00:00");
        // True only when the text range 10:00 to 10:30 lies inside the calendars 09:00 to 11:00; a
        // window that is only 11:00 or only 09:00 fails.
        assertTrue(Time.checkTimeZone(nine, eleven, "2026/12/11 10:00:00", "2026/12/11 10:30:00"));
        assertFalse(Time.checkTimeZone(eleven, eleven, "2026/12/11 10:00:00", "2026/12/11 10:30:00"));
        assertFalse(Time.checkTimeZone(nine, nine, "2026/12/11 10:00:00", "2026/12/11 10:30:00"));
    }
}
