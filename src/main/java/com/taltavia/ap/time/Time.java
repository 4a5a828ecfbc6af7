/*
 * Static helpers that read Calendar fields, format Calendars as text, parse text into Calendars
 * and compare times at minute precision. Parsing goes through the getCalendar overloads. The
 * comparison methods parse a string, clear seconds (and sometimes milliseconds) on one or both
 * sides, then call compareTo, and the offset form of isTimeSmallByMininus also calls
 * getTimeDiffInMinutes. Several of them change the Calendar arguments in place, so callers keep
 * the truncated values. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.taltavia.ap.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Time
{
    /**
     * Patterns for SimpleDateFormat; dateTimeFormat uses dashes, unlike the slash pattern fixed
     * inside getCalendar(String).
     */
    public static final String dateFormat     = "yyyy-MM-dd";
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    public static final String DAY_HOUR_Format = "MM/dd HH:mm";
    public static final String HOUR_Format     = "HH:mm";
    public static final String DAY_Format      = "MM/dd";

    /*get Calendar's year*/
    public static int getYear(Calendar cal)
    {
        return cal.get(Calendar.YEAR);
    }

    public static int getMonth(Calendar cal)
    {
        // Calendar.MONTH is zero-based, so January gives 0 and December 11.
        return cal.get(Calendar.MONTH);
    }

    public static int getDay(Calendar cal)
    {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Calendar cal)
    {
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMin(Calendar cal)
    {
        return cal.get(Calendar.MINUTE);
    }

    /*format the date string 》yyyyMMdd*/
    public static String getDate(Calendar cal)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMdd");
        // Digits only, with zero-padded month and day, in the default time zone.
        return sdf.format(cal.getTime());
    }

    /*format the date string 》yyyyMMddHHmmssSSS*/
    public static String getDateTime(Calendar cal)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        // Milliseconds come last as three digits, so a four-digit year gives 17 characters.
        return sdf.format(cal.getTime());
    }

    /*get current time by format*/
    public static String getHumanNowDateTime(String format)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(
                format);
        return sdf.format(cal.getTime());
    }

    /*change unReadable time to human Readable.*/
    public static String getHumanDateTime(String format, Calendar cal)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(
                format);
        return sdf.format(cal.getTime());
    }

    /*get Calendar from yyyy/MM/dd HH:mm:ss*/
    public static Calendar getCalendar(String date)
    {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.TAIWAN);
        try
        {
            // Text that does not match the slash pattern surfaces as IllegalArgumentException
            // wrapping the ParseException.
            c1.setTime(sdf.parse(date));
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException(e);
        }
        return c1;
    }

    public static Calendar getCalendar(String date, String format, Locale locale)
    {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(
                format, locale);
        try
        {
            // On a ParseException the trace is printed and c1, still set to the current time, is
            // returned.
            c1.setTime(sdf.parse(date));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return c1;
    }

    public static int getTimeDiffInMinutes(Calendar date1, Calendar date2)
    {
        // Both arguments change in place; clearing seconds and milliseconds counts clock minutes,
        // e.g. 10:00:50 to 10:03:10 gives 3, not 2.
        date1.set(Calendar.SECOND, 0);
        date2.set(Calendar.SECOND, 0);
        date1.set(Calendar.MILLISECOND, 0);
        date2.set(Calendar.MILLISECOND, 0);

        long diffInMillies = date2.getTime().getTime()
                - date1.getTime().getTime();

        // Positive when date2 is later; convert truncates toward zero before the narrowing cast to
        // int.
        return (int) TimeUnit.MINUTES.convert(diffInMillies,
                TimeUnit.MILLISECONDS);
    }

    public static boolean isExpireTimeLimite(String inputTime, int offsetMins)
            throws Exception
    {
        Calendar nowCal = Calendar.getInstance(); //現在の時間。

        // Uses the dash pattern; on a parse failure cal2 holds the current time before the offset
        // is added.
        Calendar cal2 = getCalendar(inputTime, dateTimeFormat, Locale.TAIWAN);
        cal2.add(Calendar.MINUTE, offsetMins);

        // E.g. input 10:00 with offsetMins 30 gives 10:30, so true once the clock reaches 10:30.
        int compareResult = cal2.compareTo(nowCal);

        // cal2が現在以前の場合trueを返す。
        if (compareResult <= 0)
        {
            return true;
        }
        return false;
    }

    public static boolean isTimeSmallByMininus(Calendar baseTime, String inputTime, int offset)
            throws Exception
    {
        // Null returns false before baseTime is touched; other text must use the slash pattern or
        // getCalendar throws.
        if (inputTime == null)
        {
            return false;
        }

        //baseTimeのsecondを0に設置
        baseTime.set(Calendar.SECOND, 0);

        Calendar cal2 = Time.getCalendar(inputTime);
        cal2.set(Calendar.SECOND, 0);

        int compareResult = cal2.compareTo(baseTime);

        // cal2がbaseTime以前の場合trueを返す。
        if (compareResult <= 0)
        {
            // cal2とbaseTimeの時間間隔判定
            int diff = getTimeDiffInMinutes(cal2, baseTime);
            // E.g. baseTime 10:15, offset 10: input 10:00 gives diff 15 and throws, input 10:05
            // gives 10 and returns true; the diff call also clears baseTime's milliseconds.
            if (diff > offset)
            {
                //offset分を超過したらエラー
                throw new Exception("\u8cc7\u6599\u9593\u9694\u9063\u6f0f\u592a\u5927(\u8d85\u904e10\u5206\u9418)");
            }
            return true;
        }
        return false;
    }

    public static boolean isTimeSmallByMininus(Calendar baseTime, String inputTime)
    {
        if (inputTime == null)
        {
            return false;
        }

        //baseTimeのsecondを0に設置
        baseTime.set(Calendar.SECOND, 0);
        // Milliseconds are cleared too, so equal minutes compare as 0 and return false under the
        // strict test.
        baseTime.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Time.getCalendar(inputTime);
        cal2.set(Calendar.SECOND, 0);

        int compareResult = cal2.compareTo(baseTime);

        // cal2がbaseTimeより小さい場合trueを返す。
        if (compareResult < 0)
        {
            return true;
        }
        return false;
    }

    public static boolean isSameTimeInMininus(String date0, String date)
    {
        if (date0 == null || date == null)
        {
            return false;
        }
        Calendar calB = getCalendar(date0);

        return isSameTimeInMininus(calB, date);
    }

    public static boolean isSameTimeInMininus(Calendar cal, String date)
    {
        // cal is truncated in place; matching is per minute, so 10:00:59 and 10:00:01 are the
        // same.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar calB = getCalendar(date);
        calB.set(Calendar.SECOND, 0);
        boolean isSame = false;

        if (cal.compareTo(calB) == 0)
        {
            isSame = true;
        }
        return isSame;
    }

    /* endCalがfirstDate以前、かつbegCalがlastDate以後であるかのチェック
     * (firstDate, lastDateは yyyy/MM/dd HH:mm:ss 形式)

     * @param endCal:firstDateと比較するCalendar
     * @param begCal:lastDateと比較するCalendar
     * @param firstDate:開始時間日付
     * @param lastDate:終了時間日付 	*/
    public static boolean checkTimeZone(Calendar endCal, Calendar begCal, String firstDate, String lastDate)
    {
        // 秒を0に設定
        begCal.set(Calendar.SECOND, 0);
        // Only begCal and lastCal lose their seconds; endCal and firstCal keep theirs, and the
        // caller's begCal is changed.
        Calendar firstCal = getCalendar(firstDate);
        // 終了時間日付を秒を除いてcalendarとして設定
        Calendar lastCal = getCalendar(lastDate);
        lastCal.set(Calendar.SECOND, 0);

        int result;
        boolean answer = false;
        
        /* endCal > firstCal の場合はfalse */
        result = endCal.compareTo(firstCal);

        // True only when endCal <= firstCal and begCal >= lastCal, e.g. endCal 09:00, firstDate
        // 09:30, begCal 10:00, lastDate 09:45 gives true.
        if (result > 0)
        {
            answer = false;
            return answer;
        }
        else if (result <= 0)
        {
            answer = true;
        }
        
        /* begCal < lastCal の場合はfalse */
        result = begCal.compareTo(lastCal);
	    	   
	     if (result >= 0)
	    {
	        answer = true;
	    }
	    else if (result < 0)
	    {
	        answer = false;
	        return answer;
	    }
        return answer;
    }
}
