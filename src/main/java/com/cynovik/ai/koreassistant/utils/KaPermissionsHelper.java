/*
 * Wraps the platform's permission calls for one or more permissions at once and keeps a flag per
 * permission in the "permissions" preferences. A screen checks hasPermission, then uses
 * isFirstTimeAskingPermission and shouldShowRationale to choose between requesting, explaining, or
 * sending the user to the app's settings page. It records each request with
 * firstTimeAskingPermission.
 */
package com.cynovik.ai.koreassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks and requests. Whether a permission was asked for before is kept in
 * preferences, so a screen can tell a first request from one the user has blocked.
 */
public class KaPermissionsHelper {
    private static final String PREFS_NAME = "permissions";

    public static boolean hasPermission(Context context, String... permissions) {
        // True only when every permission is granted; with none passed it returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // True when the system suggests a rationale for any one of them.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    /**
     * The same check for a request a fragment makes.
     */
    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission))
                return true;
        }
        return false;
    }

    public static boolean isFirstTimeAskingPermission(Activity activity, String... permissions) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            // A permission never recorded defaults to true, so one unrecorded or still-flagged
            // permission makes the whole set count as a first request. The flag is needed because
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again.
            if (preferences.getBoolean(permission, true))
                return true;
        }
        return false;
    }

    public static void firstTimeAskingPermission(Activity activity, String[] permissions, boolean isFirstTime) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            // Writes the same flag for every permission given; false marks them as asked before.
            editor.putBoolean(permission, isFirstTime);
        }
        editor.apply();
    }

    public static void firstTimeAskingPermission(Activity activity, String permission, boolean isFirstTime) {
        firstTimeAskingPermission(activity, new String[]{permission}, isFirstTime);
    }

    public static void requestForPermission(Activity activity, int requestCode, String... permissions) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestForPermission(Activity activity, String permission, int requestCode) {
        // Same as the varargs form for a single permission, with the permission and requestCode
        // arguments in the other order.
        requestForPermission(activity, requestCode, permission);
    }

    /**
     * Opens the app's page in the system settings, where the user can grant what they blocked.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
