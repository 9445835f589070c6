package com.cynovik.ai.koreassistant.events;

/**
 * Posted when the items a card of the given type shows have changed, so such cards reload.
 */
public class NewWidgetUpdateEvent {
    private final int widgetType;

    public NewWidgetUpdateEvent(int widgetType) {
        this.widgetType = widgetType;
    }

    public int getWidgetType() {
        return widgetType;
    }
}
