package kore.botssdk.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kore.botssdk.utils.DateUtils;

/**
 * A message in the chat, either the user's (sent) or the bot's. createdOn is an ISO time in
 * DateUtils.isoFormatter's form.
 */
public abstract class BaseBotMessage {
    protected String createdOn;

    public abstract boolean isSend();

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * The day the message was made, as the chat's date headers show it; an unreadable time gives
     * an empty text.
     */
    public String getFormattedDate() {
        try {
            return new SimpleDateFormat("EEEE, MMMM dd", Locale.ENGLISH).format(DateUtils.isoFormatter.parse(createdOn));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
