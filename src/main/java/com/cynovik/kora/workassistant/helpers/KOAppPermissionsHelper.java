/*
 * Passes both calls straight to KaPermissionsHelper with the same arguments and adds no logic of
 * its own.
 */
package com.cynovik.kora.workassistant.helpers;

import android.app.Activity;
import android.content.Context;

import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;

/**
 * The sign-in screens' permission checks; they are the assistant's.
 */
public class KOAppPermissionsHelper {

    public static boolean hasPermission(Context context, String permission) {
        return KaPermissionsHelper.hasPermission(context, permission);
    }

    public static void startInstalledAppDetailsActivity(Activity activity) {
        KaPermissionsHelper.startInstalledAppDetailsActivity(activity);
    }
}
