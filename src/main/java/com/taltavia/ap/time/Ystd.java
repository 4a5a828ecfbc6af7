/*
 * Gives today's date shifted by a signed number of days; Calendar.add carries across month and
 * year ends.
 */
package com.taltavia.ap.time;

import java.util.Calendar;

public class Ystd
{
    /*today moved by days 》yyyyMMdd*/
    public static String udate(int days)
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return Time.getDate(cal);
    }
}
