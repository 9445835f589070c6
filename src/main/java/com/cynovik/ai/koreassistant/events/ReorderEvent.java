package com.cynovik.ai.koreassistant.events;

import com.cynovik.ai.koreassistant.models.PanelBaseModel;

/**
 * Posted once a panel's new widget order is saved, with the panel in that order.
 */
public class ReorderEvent {
    private final PanelBaseModel panel;

    public ReorderEvent(PanelBaseModel panel) {
        this.panel = panel;
    }

    public PanelBaseModel getPanel() {
        return panel;
    }
}
