/*
 * Carries the welcome summary's title and message, and the greeting card's action items and
 * weather. Each field has a getter and a setter, so a caller can fill the model one field at a
 * time and a view can read it back.
 */
package kore.botssdk.models;

import java.util.List;

/**
 * The welcome summary: its title and message.
 */
public class WelcomeSummaryModel {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    // The greeting card's action items and weather.
    private List<ActionItem> actionItems;
    private Weather weather;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself; it is null until setActionItems is called.
     */
    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }
}
