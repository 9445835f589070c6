package kore.botssdk.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for speech input, which the Google app provides on the device.
 */
public class SpeechUtil {
    private static final String GOOGLE_APP_PACKAGE = "com.google.android.googlequicksearchbox";

    /**
     * Opens the Google app's store page, so the user can install or enable the speech engine:
     * in the Play Store app when there is one, else in the browser.
     */
    public static void redirectUserToGoogleAppOnPlayStore(Activity activity) {
        if (activity == null)
            return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_APP_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_APP_PACKAGE)));
        }
    }
}
