package com.cynovik.ai.koreassistant.events;

/**
 * Tells the home widgets to load their data again, e.g. after a task was changed.
 */
public class NewWidgetUpdateEvent {
    private final int widgetId;

    /**
     * @param widgetId the widget that changed; 0 for any
     */
    public NewWidgetUpdateEvent(int widgetId) {
        this.widgetId = widgetId;
    }
}
