/*
 * Holds the greeting card's data: a header with its title, message and weather, and the action
 * items shown under it. It has getters only, so the shown code reads it and never builds it.
 */
package kore.botssdk.models;

import java.util.List;

/**
 * The greeting card's data: its header (title, message, weather) and its action items.
 */
public class WeatherWidgetModel {
    private Header header;
    /**
     * Null until filled, because nothing here defaults it to an empty list.
     */
    private List<ActionItem> elements;

    public Header getHeader() {
        return header;
    }

    public List<ActionItem> getElements() {
        return elements;
    }

    /**
     * The card's top part; weather is the shared Weather model with its icon, temperature and
     * description.
     */
    public static class Header {
        private String title;
        private String message;
        private Weather weather;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public Weather getWeather() {
            return weather;
        }
    }
}
