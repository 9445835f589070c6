/*
 * Only setters are given: the request is filled field by field and read back by reflection, such
 * as a JSON serializer, and any field left unset stays null.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.List;

/**
 * Books a meeting request's chosen slot as a calendar event for its attendees (emails).
 */
public class CreateMeetingRequest {
    private String title;
    private String mId;
    /**
     * Boxed Long, so an unset start or end stays null instead of 0.
     */
    private Long startTime;
    private Long endTime;
    private String meetingType;
    private String meetingTypeValue;
    /**
     * Holds the list passed in, not a copy.
     */
    private List<String> attendees;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public void setMeetingTypeValue(String meetingTypeValue) {
        this.meetingTypeValue = meetingTypeValue;
    }

    public void setAttendees(List<String> attendees) {
        this.attendees = attendees;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
