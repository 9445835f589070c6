/*
 * Shows a toast built from the given text; the two-argument form uses the short duration, and the
 * three-argument form passes any Toast duration through.
 */
package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
