package kore.botssdk.models;

import java.io.Serializable;

/**
 * A calendar event as the home widgets list it, with the actions it offers.
 */
public class WCalEventsTemplateModel extends BaseCalenderTemplateModel implements Serializable {

    /** An action of the event (join, dial...), and what to report when the server tracks it. */
    public static class Action implements Serializable {
        private boolean isActivityTrack;
        private Object activityInfo;

        public boolean isActivityTrack() {
            return isActivityTrack;
        }

        public Object getActivityInfo() {
            return activityInfo;
        }
    }

    private String title;
    private String meetingId;
    private String location;
    // The event's time, attendees and links, and the text its details screen shows.
    private CalenderEventData data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public CalenderEventData getData() {
        return data;
    }

    public void setData(CalenderEventData data) {
        this.data = data;
    }

    /** What the user did, as the server's activity tracking records it (from an action's activityInfo). */
    public static class AnalyticsModel implements Serializable {
        private String entity;
        private String action;
        private String entityId;
        private String from;

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }
}
