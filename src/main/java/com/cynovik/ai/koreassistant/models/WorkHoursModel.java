package com.cynovik.ai.koreassistant.models;

/**
 * The user's working hours on one day of the week, in minutes after midnight (540 is 9:00); ua
 * marks a day they are not available.
 */
public class WorkHoursModel {
    private int start;
    private int end;
    private boolean ua;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return ua ? "unavailable" : start + "-" + end;
    }
}
