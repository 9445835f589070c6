package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;
import com.google.gson.JsonObject;
import com.cynovik.ai.koreassistant.models.limits.LimitAccount;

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

    /**
     * The plan's limits by kind, e.g. {"attachment": {"size": 25}}; null on an unlimited plan.
     */
    private JsonObject usageLimits;
    private LimitAccount limitAccount;

    public JsonObject getUsageLimits() {
        return usageLimits;
    }

    public LimitAccount getLimitAccount() {
        return limitAccount;
    }

    /** The user's action-email name, when they have chosen one. */
    private String kaIdentity;

    public String getKaIdentity() {
        return kaIdentity;
    }
}
