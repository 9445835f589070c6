package com.cynovik.ai.koreassistant.events;

/**
 * Posted after a widget was pinned or unpinned, naming the panel it belongs to, so the panel
 * bar reloads.
 */
public class PinUnPinEvent {
    private final String panelId;

    public PinUnPinEvent(String panelId) {
        this.panelId = panelId;
    }

    public String getPanelId() {
        return panelId;
    }
}
