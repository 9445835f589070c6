package com.cynovik.ai.koreassistant.events;

/**
 * Asks the cards of one type (wId, the panel list's view type) to reload from the server.
 */
public class RefreshMeetingEvent {
    private final int wId;

    public RefreshMeetingEvent(int wId) {
        this.wId = wId;
    }

    public int getwId() {
        return wId;
    }
}
