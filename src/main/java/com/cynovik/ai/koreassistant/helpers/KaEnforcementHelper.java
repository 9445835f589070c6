package com.cynovik.ai.koreassistant.helpers;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the installed package's name, which the notification actions are built from; the
 * application sets it at start.
 */
public class KaEnforcementHelper {
    public static String PACKAGE_NAME;

    private static WeakReference<Activity> context;

    /**
     * The screen in front, which the plan's limit notices are shown over; each screen sets itself
     * when it resumes.
     */
    public static void updateContext(Activity activity) {
        context = new WeakReference<>(activity);
    }
}
