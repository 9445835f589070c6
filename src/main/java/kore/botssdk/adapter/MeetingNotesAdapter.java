package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.RecyclerViewDataAccessor;

/**
 * Meetings whose notes a search found; a tap opens the notes, as on the meeting notes card.
 */
public class MeetingNotesAdapter extends CalendarMeetingNotesAdapter implements RecyclerViewDataAccessor {

    public MeetingNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(ArrayList data) {
        super.setData(data);
    }
}
