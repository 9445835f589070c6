package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cynovik.korelib.applicationcontrol.ACMModel;

/**
 * The assistant's preferences. getInstance must run once before the static methods, which use
 * the preferences it opens.
 */
public class SharedPreferenceUtils {
    private static final String PREFS_NAME = "kora_preferences";
    private static final String KEY_APP_CONTROL = "app_control_";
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
}
