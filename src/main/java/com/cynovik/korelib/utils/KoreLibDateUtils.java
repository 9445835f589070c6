package com.cynovik.korelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and duration splits for the meeting screens.
 */
public class KoreLibDateUtils {

    /** The day of a time, e.g. "Mon, Dec 21". */
    public static String getDateinDayFormat(long millis) {
        return new SimpleDateFormat("EEE, MMM dd", Locale.ENGLISH).format(new Date(millis));
    }

    /** Minutes as {days, hours, minutes}. */
    public static int[] minsToDaysHrsAndMins(int minutes) {
        return new int[]{minutes / (24 * 60), (minutes % (24 * 60)) / 60, minutes % 60};
    }
}
