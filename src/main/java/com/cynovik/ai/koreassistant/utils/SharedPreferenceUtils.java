package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.limits.Attachment;
import com.cynovik.ai.koreassistant.models.limits.LimitAccount;
import com.cynovik.korelib.applicationcontrol.ACMModel;
import com.cynovik.ai.koreassistant.models.limits.Announcement;
import com.cynovik.ai.koreassistant.models.limits.Knowledge;
import com.google.gson.JsonObject;

/**
 * The assistant's preferences. getInstance must run once before the static methods, which use
 * the preferences it opens.
 */
public class SharedPreferenceUtils {
    private static final String PREFS_NAME = "kora_preferences";
    private static final String KEY_APP_CONTROL = "app_control_";
    private static final String KEY_ATTACHMENT_LIMIT = "attachment_limit_";
    private static final String KEY_LIMIT_ACCOUNT = "limit_account_";
    private static SharedPreferenceUtils instance;
    private static SharedPreferences preferences;
    private static final Gson gson = new Gson();

    private SharedPreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtils getInstance(Context context) {
        if (instance == null)
            instance = new SharedPreferenceUtils(context);
        return instance;
    }

    /**
     * Keeps the user's app control list, so a later start can apply it without asking the server.
     */
    public static void saveAppControlList(ACMModel model, String userId) {
        preferences.edit().putString(KEY_APP_CONTROL + userId, gson.toJson(model)).apply();
    }

    public static ACMModel getAppControlList(String userId) {
        return gson.fromJson(preferences.getString(KEY_APP_CONTROL + userId, null), ACMModel.class);
    }

    public void putKeyValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getKeyValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The user's plan limit on one uploaded file as last stored; null when none is stored.
     */
    public Attachment getAttachmentPref(String userId) {
        return gson.fromJson(preferences.getString(KEY_ATTACHMENT_LIMIT + userId, null), Attachment.class);
    }

    /**
     * The account that holds the user's plan as last stored; null when none is stored.
     */
    public static LimitAccount getLimitAccount(String userId) {
        return gson.fromJson(preferences.getString(KEY_LIMIT_ACCOUNT + userId, null), LimitAccount.class);
    }

    public String getKeyValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putKeyValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The user's plan limits on announcements and on articles as last stored; null when none is
     * stored.
     */
    public Announcement getAnnouncementPref(String userId) {
        return gson.fromJson(preferences.getString("announcement_limit_" + userId, null), Announcement.class);
    }

    public Knowledge getKnowledgePref(String userId) {
        return gson.fromJson(preferences.getString("knowledge_limit_" + userId, null), Knowledge.class);
    }

    /**
     * Forgets everything stored, as at sign-out.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * Keeps the plan's limit on one uploaded file (the "attachment" limit), which
     * getAttachmentPref reads, and on teams, which getTeamsPref reads; no limit clears it.
     */
    public static void setUsageLimit(JsonObject usageLimits, String userId) {
        if (usageLimits != null && usageLimits.has("attachment"))
            preferences.edit().putString(KEY_ATTACHMENT_LIMIT + userId, gson.toJson(usageLimits.get("attachment"))).apply();
        else
            preferences.edit().remove(KEY_ATTACHMENT_LIMIT + userId).apply();
        if (usageLimits != null && usageLimits.has("teams"))
            preferences.edit().putString(KEY_TEAMS_LIMIT + userId, gson.toJson(usageLimits.get("teams"))).apply();
        else
            preferences.edit().remove(KEY_TEAMS_LIMIT + userId).apply();
    }

    public static void setLimitAccount(LimitAccount limitAccount, String userId) {
        preferences.edit().putString(KEY_LIMIT_ACCOUNT + userId, gson.toJson(limitAccount)).apply();
    }

    private static final String KEY_TEAMS_LIMIT = "teams_limit_";

    /**
     * The plan's limit on teams as last stored; null when none is stored.
     */
    public com.cynovik.ai.koreassistant.models.limits.Teams getTeamsPref(String userId) {
        return gson.fromJson(preferences.getString(KEY_TEAMS_LIMIT + userId, null), com.cynovik.ai.koreassistant.models.limits.Teams.class);
    }

    /** Stores each value under its key, ints as ints and anything else as its text. */
    public void putKeyValues(java.util.HashMap<String, Object> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (java.util.Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Integer)
                editor.putInt(entry.getKey(), (Integer) entry.getValue());
            else
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public int getKeyValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
