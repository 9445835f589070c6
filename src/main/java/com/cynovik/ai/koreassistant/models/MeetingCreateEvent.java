package com.cynovik.ai.koreassistant.models;

/**
 * The calendar event a booked slot became.
 */
public class MeetingCreateEvent {
    private String eventId;

    public String getEventId() {
        return eventId;
    }
}
