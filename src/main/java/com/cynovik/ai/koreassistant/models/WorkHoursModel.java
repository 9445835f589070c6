package com.cynovik.ai.koreassistant.models;

/**
 * The user's working hours on one day of the week; ua marks a day they are not available.
 */
public class WorkHoursModel {
    private String start;
    private String end;
    private boolean ua;

    @Override
    public String toString() {
        return ua ? "unavailable" : start + "-" + end;
    }
}
