/*
 * Converts between a date string in the pattern held by a string resource and separate year, month
 * and day numbers, using SimpleDateFormat in the default locale. parseDateParts splits a parsed
 * date into a map under the three key constants, and formatDate goes the other way.
 */
package com.quadafen.identityauth.util;

import android.content.Context;

import com.quadafen.identityauth.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A class to hold static utils regarding date parsing and manipulation.
 */
public class DateUtils2 {

    public static final String YEAR_KEY = "KEY_YEAR";
    public static final String MONTH_KEY = "KEY_MONTH";
    public static final String DAY_KEY = "KEY_DAY";

    public static Map<String, Integer> parseDateParts(Context context, String datePart)throws ParseException {

        Map<String, Integer> out = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(ResourceIds.StringRes.vip_date_pattern), Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // Throws ParseException when the start of the string does not match the pattern.
        Date d = sdf.parse(datePart);
        cal.setTime(d);
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so January gives 0, matching what formatDate expects.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        out.put(YEAR_KEY,year);
        out.put(MONTH_KEY,month);
        out.put(DAY_KEY,day);
        return out;
    }

    public static String formatDate(Context context, int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(ResourceIds.StringRes.vip_date_pattern), Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // The lenient Calendar rolls overflow over, so month 12 gives January of the next year.
        cal.set(year, month, day);
        return sdf.format(cal.getTime());
    }
}
