package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A meeting request as the request form hands it to the assistant: title, type, duration in
 * minutes, the date window (when), the time of day (slot) and the invitees.
 */
public class MeetingModel {
    private String title;
    private String type;
    private int duration;
    private StartEndUtcTimeModel when;
    private StartEndUtcTimeModel slot;
    private ArrayList<HashMap<String, Object>> invitees;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWhen(StartEndUtcTimeModel when) {
        this.when = when;
    }

    public void setSlot(StartEndUtcTimeModel slot) {
        this.slot = slot;
    }

    public void setInvitees(ArrayList<HashMap<String, Object>> invitees) {
        this.invitees = invitees;
    }

    /** A span of time in epoch ms (UTC). */
    public class StartEndUtcTimeModel {
        private long starttime;
        private long endtime;

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }
    }
}
