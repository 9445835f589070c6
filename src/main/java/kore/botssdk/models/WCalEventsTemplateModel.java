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

    // The text the event's details screen shows.
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String reqTextToDispForDetails;

        public String getReqTextToDispForDetails() {
            return reqTextToDispForDetails;
        }
    }
}
