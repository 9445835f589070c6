package com.cynovik.korelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of day held as minutes from midnight, and their 12-hour display form.
 */
public class KoreLibDateUtils {

    /**
     * Splits minutes into {days, hours, minutes}.
     */
    public static int[] minsToDaysHrsAndMins(int minutes) {
        return new int[]{minutes / (24 * 60), (minutes % (24 * 60)) / 60, minutes % 60};
    }

    /**
     * "HH:mm" to the 12-hour form, e.g. "13:05" to "01:05 PM"; text that does not parse is given back.
     */
    public static String getParsedTimeWithAmPm(String time) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Minutes from midnight in the 12-hour form, e.g. 540 to "09:00 AM".
     */
    public static String getParsedTimeStringFromInt(int minutes) {
        int[] parts = minsToDaysHrsAndMins(minutes);
        return getParsedTimeWithAmPm(String.format(Locale.ENGLISH, "%02d:%02d", parts[1], parts[2]));
    }

    /** The day of a time, e.g. "Mon, Dec 21". */
    public static String getDateinDayFormat(long millis) {
        return new SimpleDateFormat("EEE, MMM dd", Locale.ENGLISH).format(new java.util.Date(millis));
    }
}
