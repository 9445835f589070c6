/*
 * Builds the push-registration payload for a token and this device, and removes every notification
 * the app has posted.
 */
package com.cynovik.ai.koreassistant.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.cynovik.korelib.utils.KoreLogger;

import java.util.HashMap;

public class PushNotificationUtils {

	public static HashMap<String, Object> getPNSMap(String registrationId, Context getApplicationContext) {
		HashMap<String, Object> sendData =new HashMap<String, Object>();
		sendData.put("sToken", registrationId);
		// These fixed values mark the registration as Android FCM for the kora app type.
		sendData.put("osType", "androidfcm");
		sendData.put("appType", "kora");
		// The secure ANDROID_ID serves as deviceId, and it is logged at debug level before being
		// stored.
		String androidId = Settings.Secure.getString(getApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		KoreLogger.debugLog("GCM Log", "deviceId : " + androidId);
		sendData.put("deviceId", androidId);
		return sendData;
	}

	public static void clearAllPush(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
}
