package com.cynovik.ai.koreassistant.models;

/**
 * A meeting picked from a notification, posted to the main screen: its id, who sent it, the
 * notification's type and title, and whether the meeting's context goes with it.
 */
public class CalendarDataModel {
    private final String mId;
    private final String sender;
    private final String type;
    private final String title;
    private final boolean issueContext;

    public CalendarDataModel(String mId, String sender, String type, String title, boolean issueContext) {
        this.mId = mId;
        this.sender = sender;
        this.type = type;
        this.title = title;
        this.issueContext = issueContext;
    }
}
