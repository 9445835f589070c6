/*
 * Carries one calendar event's time, attendees, description, ids and links for its meeting notes.
 * It reuses CalEventsTemplateModel's Duration and Attendee types, so values can be copied across
 * with the setters. Since it implements Serializable, every field must be serializable for the
 * object to serialize as a whole.
 */
package kore.botssdk.models;

import java.io.Serializable;
import java.util.List;

/**
 * The calendar event that meeting notes are written for: its time, attendees and links.
 */
public class CalenderEventData implements Serializable {
    private CalEventsTemplateModel.Duration duration;
    private List<CalEventsTemplateModel.Attendee> attendees;
    private String description;
    private String eventId;
    private String htmlLink;
    private String meetJoin;
    /**
     * Has a getter but no setter, so it holds a value only when filled by parsing or
     * deserialization.
     */
    private String reqTextToDispForDetails;

    public CalEventsTemplateModel.Duration getDuration() {
        return duration;
    }

    public void setDuration(CalEventsTemplateModel.Duration duration) {
        this.duration = duration;
    }

    public List<CalEventsTemplateModel.Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<CalEventsTemplateModel.Attendee> attendees) {
        this.attendees = attendees;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    public void setMeetJoin(String meetJoin) {
        this.meetJoin = meetJoin;
    }

    public String getReqTextToDispForDetails() {
        return reqTextToDispForDetails;
    }
}
