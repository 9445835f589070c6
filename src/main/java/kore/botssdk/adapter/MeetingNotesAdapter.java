package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * Meetings whose notes a search found; a tap opens the notes, as on the meeting notes card.
 */
public class MeetingNotesAdapter extends CalendarMeetingNotesAdapter implements RecyclerViewDataAccessor {

    public MeetingNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        setViewMoreEnum(isExpanded ? WidgetViewMoreEnum.EXPAND_VIEW : null);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }
}
