package kore.botssdk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Date;

/**
 * The time formats the bot server and the chat use.
 */
public class DateUtils {
    /**
     * UTC times as the bot server writes them, e.g. 2020-05-04T10:15:30.000Z.
     */
    public static final DateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

    static {
        isoFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * A task's due date as the task screens show it, in the screen's format.
     */
    public static String taskDateFormation(Date date, SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }

    /**
     * A task's due time as the quick-add screen shows it, e.g. "Fri, Dec 18, 6:30 PM".
     */
    public static String formattedDateInTask(long millis) {
        return new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A due date with its time, e.g. "Mon, Dec 21, 10:30 AM"; empty when there is none.
     */
    public static String getDateWithTime(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("EEE, MMM dd, hh:mm a", Locale.ENGLISH).format(new java.util.Date(millis));
    }

    /**
     * When a file changed, from the server's ISO time, e.g. "Dec 21, 2026"; the text as given when
     * it is not an ISO time.
     */
    public static String getFilesDateSturcture(String isoTime) {
        if (isoTime == null) return "";
        try {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(isoFormatter.parse(isoTime));
        } catch (java.text.ParseException e) {
            return isoTime;
        }
    }

    /**
     * When Do Not Disturb ends, in the device's zone, e.g. "Fri, Dec 18 at 02:30 PM".
     */
    public static String getDNDDayDateTime(long time) {
        return new SimpleDateFormat("EEE, MMM dd 'at' hh:mm a", Locale.ENGLISH).format(new java.util.Date(time));
    }

    /**
     * A zone id (or a city named after one) with its old names put right, e.g. "Asia/Calcutta" to
     * "Asia/Kolkata"; "" for none.
     */
    public static String getCorrectedTimeZone(String zone) {
        if (zone == null)
            return "";
        String[][] renamed = {{"Calcutta", "Kolkata"}, {"Saigon", "Ho_Chi_Minh"}, {"Katmandu", "Kathmandu"}, {"Rangoon", "Yangon"}, {"Kiev", "Kyiv"}};
        for (String[] names : renamed)
            zone = zone.replace(names[0], names[1]);
        return zone;
    }

    /** The time of day of a time, e.g. "9:30 am". */
    public static String getTimeInAmPm(Long millis) {
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new java.util.Date(millis));
    }

    /** The day of a meeting slot, e.g. "Tue, Dec 22". */
    public static String getFollowUpSlotsDay(Long millis) {
        return new SimpleDateFormat("EEE, MMM d", Locale.ENGLISH).format(new java.util.Date(millis));
    }

    /** The date of a meeting slot, e.g. "Dec 22, 2026". */
    public static String getSlotsDate(long millis) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new java.util.Date(millis));
    }

    /**
     * The day a meeting's notes belong to: Today, Yesterday, or the date (Mon, Dec 14).
     */
    public static String getNotesDay(long millis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        java.util.Calendar today = java.util.Calendar.getInstance();
        if (sameDay(day, today))
            return "Today";
        today.add(java.util.Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today))
            return "Yesterday";
        return new SimpleDateFormat("EEE, MMM d", Locale.ENGLISH).format(day.getTime());
    }

    /** Whole days in a span of milliseconds. */
    public static long getDays(android.content.Context context, long millis) {
        return java.util.concurrent.TimeUnit.MILLISECONDS.toDays(millis);
    }

    /** The start of the day that holds the instant. */
    public static java.util.Date getDDMMYYYY(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** A span of milliseconds in hours. */
    public static float getOneDayMiliseconds(long millis) {
        return millis / 3600000f;
    }

    /** An all-day event over days, e.g. "Dec 22 - Dec 24". */
    public static String getMorethanDayDate(long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        return f.format(new java.util.Date(start)) + " - " + f.format(new java.util.Date(end));
    }

    /** A timed event over days, e.g. "Dec 22, 10:00 AM - Dec 24, 11:00 AM". */
    public static String getMorethanDayDateTime(long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("MMM d, h:mm a", Locale.ENGLISH);
        return f.format(new java.util.Date(start)) + " - " + f.format(new java.util.Date(end));
    }

    /** A meeting's time, e.g. "Dec 22, 2026, 10:00 AM - 11:00 AM". */
    public static String getDateToDate(long start, long end) {
        return new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.ENGLISH).format(new java.util.Date(start))
                + " - " + new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new java.util.Date(end));
    }
    /**
     * When a notification was sent: its time today, "Yesterday", else its date, e.g. "Dec 14".
     */
    public static String getFormattedSentDateCoreFunctionality(long millis) {
        java.util.Calendar sent = java.util.Calendar.getInstance();
        sent.setTimeInMillis(millis);
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (sameDay(sent, day)) {
            return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(millis));
        }
        day.add(java.util.Calendar.DAY_OF_YEAR, -1);
        if (sameDay(sent, day)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("MMM d", Locale.ENGLISH).format(new Date(millis));
    }

    private static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }
}
