package com.cynovik.ai.koreassistant.models;

/**
 * One Do Not Disturb choice: its label and how long it lasts in milliseconds (-1 until turned off).
 */
public class DndTimeModel {
    private final String title_time;
    private final long time;

    public DndTimeModel(String title_time, long time) {
        this.title_time = title_time;
        this.time = time;
    }

    public String getTitle_time() {
        return title_time;
    }

    public long getTime() {
        return time;
    }
}
