package com.cynovik.ai.koreassistant.events;

/**
 * Posted when a panel has new items the user has not seen, e.g. after a push; the panel bar
 * shows the count on that panel until it is opened.
 */
public class KaMessengerUpdate {
    private final String panelId;
    private final int unreadCount;

    public KaMessengerUpdate(String panelId, int unreadCount) {
        this.panelId = panelId;
        this.unreadCount = unreadCount;
    }

    public String getPanelId() {
        return panelId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
