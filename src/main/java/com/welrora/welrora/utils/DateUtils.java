package com.welrora.welrora.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Re-formats date and time strings, e.g. "2024-03-05" from "yyyy-MM-dd" to "dd MMM" gives "05 Mar".
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String convertDateFromTo(String date, String fromPattern, String toPattern) {
        // Both formats use the default locale, so month names follow the device language.
        return convertDateFromTo(date, new SimpleDateFormat(fromPattern), new SimpleDateFormat(toPattern));
    }

    /**
     * Never null: a date that does not match the input format is returned as it is.
     */
    public static String convertDateFromTo(String date, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            // parse reads from the start and ignores trailing text, so "2024-03-05 10:00" also
            // parses with "yyyy-MM-dd".
            return to.format(from.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
