package kore.botssdk.models;

import java.util.List;

/**
 * A calendar event: its title, time, place, description and attendees.
 */
public class CalEventsTemplateModel extends BaseCalenderTemplateModel {
    private String title;
    private String eventId;
    private String mId;
    private String where;
    private String description;
    private Duration duration;
    private List<Attendee> attendees;

    public String getTitle() {
        return title;
    }

    public String getEventId() {
        return eventId;
    }

    public String getmId() {
        return mId;
    }

    public String getWhere() {
        return where;
    }

    public String getDescription() {
        return description;
    }

    public Duration getDuration() {
        return duration;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public static class Duration implements java.io.Serializable {
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }

    public static class Attendee implements java.io.Serializable {
        private String email;
        private String name;
        private String status;
        private boolean optional;
        private boolean organizer;

        /** The attendee's answer: accepted, tentative, declined or needsAction. */
        public String getStatus() {
            return status;
        }

        public boolean isOptional() {
            return optional;
        }

        public boolean isOrganizer() {
            return organizer;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }
    }

    // The meeting's notes (a knowledge item), and whether its row starts a new day in a list.
    private String knowledgeId;
    private boolean showDate;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
