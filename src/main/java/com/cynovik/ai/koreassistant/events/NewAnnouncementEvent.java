/*
 * Event carrying a kId string and an isFromPresence flag. Both are set by the constructor and can
 * be changed later through setters, so a receiver reads whatever values were last set.
 */
package com.cynovik.ai.koreassistant.events;

public class NewAnnouncementEvent {

    private String kId;
    private boolean isFromPresence;

    public String getkId() {
        return kId;
    }

    public void setkId(String kId) {
        this.kId = kId;
    }

    public boolean isFromPresence() {
        return isFromPresence;
    }

    public void setFromPresence(boolean fromPresence) {
        isFromPresence = fromPresence;
    }

    public NewAnnouncementEvent(String kId, boolean isFromPresence) {
        this.kId = kId;
        this.isFromPresence = isFromPresence;
    }
}
