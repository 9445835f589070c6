/*
 * Holds a found mail's fields; only the arrival time is reworked, into display text on each call.
 */
package kore.botssdk.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A mail the bot found: sender, subject, body, attachments and when it came.
 */
public class EmailModel {
    private String from;
    private String subject;
    private String desc;
    private String[] attachments;
    private long date;

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getDesc() {
        return desc;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public String getDateFormat() {
        // A date of 0 gives an empty string; other values print as English weekday, month, day and
        // 12-hour time in the device's zone.
        return date == 0 ? "" : new SimpleDateFormat("EEE, MMM dd, hh:mm a", Locale.ENGLISH).format(new Date(date));
    }
}
