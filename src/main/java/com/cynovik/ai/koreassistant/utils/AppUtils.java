package com.cynovik.ai.koreassistant.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.util.TypedValue;
import com.google.gson.Gson;
import java.util.HashMap;

/**
 * Keyboard helpers for the screens.
 */
public class AppUtils {

    /**
     * Shows the keyboard for view, or hides it.
     */
    public static void showHideVirtualKeyboard(Activity activity, View view, boolean show) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null || view == null)
            return;
        if (show) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleVirtualKeyboard(Activity activity, int showFlags, int hideFlags) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.toggleSoftInput(showFlags, hideFlags);
    }

    /**
     * The number of pixels dp density-independent pixels take on this screen.
     */
    public static float convertDpToPixel(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The theme's action bar height in pixels; 0 when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        return 0;
    }

    /**
     * A short message at the bottom of the screen.
     */
    public static void showSnackBar(Activity activity, String message) {
        com.google.android.material.snackbar.Snackbar.make(activity.findViewById(android.R.id.content), message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether the details hold a web address, as a web meeting's details must.
     */
    public static boolean hasUrlInDetails(String details) {
        return details != null && android.util.Patterns.WEB_URL.matcher(details).find();
    }

    /**
     * A hook's query parameters, given as a JSON object, as a map; none gives an empty map.
     */
    public static HashMap getMapObject(String json) {
        HashMap map = json == null || json.trim().isEmpty() ? null : new Gson().fromJson(json, HashMap.class);
        return map != null ? map : new HashMap();
    }

    /**
     * Whether one of the app's tasks holds the main screen, at its root or on top.
     */
    public static boolean isMainActivityRunning(Context context) {
        String main = com.cynovik.ai.koreassistant.activities.KoraMainActivity.class.getName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && main.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && main.equals(info.topActivity.getClassName())))
                return true;
        }
        return false;
    }
}
