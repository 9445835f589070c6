package com.cynovik.ai.koreassistant.models;

/**
 * A web meeting type: free-text details that hold the meeting's URL.
 */
public class WebMeetingType extends BaseMeetingType {
    private String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
