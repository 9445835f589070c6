package kore.botssdk.models;

import java.io.Serializable;
import java.util.List;

/**
 * The attendees of a meeting, handed to the share screen.
 */
public class AttendiesBase implements Serializable {
    private List<CalEventsTemplateModel.Attendee> attendeeList;

    public List<CalEventsTemplateModel.Attendee> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<CalEventsTemplateModel.Attendee> attendeeList) {
        this.attendeeList = attendeeList;
    }
}
