package kore.botssdk.application;

import android.content.Context;

/**
 * Made once at application start; keeps the application context for the bot screens.
 */
public class AppControl {
    private final Context context;

    public AppControl(Context context) {
        this.context = context.getApplicationContext();
    }
}
