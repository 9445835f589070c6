package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The work email last used to sign in, kept across sessions.
 */
public class EmailSessionManager {
    private static final String PREFS_NAME = "email_session";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TIME = "time";
    private final SharedPreferences preferences;

    public EmailSessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the email was last saved; 0 on sign-out.
     */
    public void saveTime(long time) {
        preferences.edit().putLong(KEY_TIME, time).apply();
    }

    /**
     * Keeps the work email a sign-in goes on with, and when.
     */
    public void saveEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).putLong(KEY_TIME, System.currentTimeMillis()).apply();
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }
}
