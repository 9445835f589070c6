package kore.botssdk.models;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * A meeting the bot asks to confirm: title, place and the people invited.
 */
public class MeetingConfirmationModel {
    private String title;
    private String where;
    private List<String> participants;

    public String getTitle() {
        return title;
    }

    public String getWhere() {
        return where;
    }

    public int getLocVisibility() {
        return TextUtils.isEmpty(where) ? View.GONE : View.VISIBLE;
    }

    public String getparticipantsAsString() {
        return participants == null ? "" : TextUtils.join(", ", participants);
    }
}
