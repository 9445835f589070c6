package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

/**
 * The user's work profile: their time zone, working hours, calendar provider and whether online
 * meetings are on.
 */
public class KaUserProfileModel {
    private String cloudProvider;
    private boolean enableOnlineMeet;
    private String workTimeZone;
    private ArrayList<WorkHoursModel> workHours;

    public String getCloudProvider() {
        return cloudProvider;
    }

    public boolean isEnableOnlineMeet() {
        return enableOnlineMeet;
    }

    public String getWorkTimeZone() {
        return workTimeZone;
    }

    public ArrayList<WorkHoursModel> getWorkHours() {
        return workHours;
    }
}
