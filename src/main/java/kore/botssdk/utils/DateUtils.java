package kore.botssdk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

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
}
