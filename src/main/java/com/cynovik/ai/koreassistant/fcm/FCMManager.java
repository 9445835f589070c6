package com.cynovik.ai.koreassistant.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.korelib.utils.KoreLogger;

import java.util.HashMap;

public class FCMManager  {

	static final String TAG = FCMManager.class.getSimpleName();

	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public static final String PROPERTY_REG_ID = "registration_id";
	FirebaseInstanceId fcm;


	FcmListener listener;

	Context context;
	String regid;


	public FCMManager(Context context) {
		this.context = context;
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	public static boolean checkPlayServices(final Activity activity) {
		// The result code is captured as final so the UI runnable below can use it.
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The dialog has to be shown on the UI thread, because this method may be called
				// from elsewhere.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
								PLAY_SERVICES_RESOLUTION_REQUEST).show();
					}
				});


			} else {
				KoreLogger.debugLog(TAG, "This device is not supported.");
			}
			// Returns false for every failure, whether or not a recovery dialog was shown.
			return false;
		}
		return true;
	}

	/**
	 * Same check as above but shows no dialog, for callers that have no Activity.
	 */
	public static boolean checkPlayServicesForBackground(final Context context) {
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				KoreLogger.debugLog(TAG, "Service running in background This device is not supported.");
			} else {
				KoreLogger.debugLog(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * A stored id is handed to the listener at once; otherwise a new token is requested in the
	 * background.
	 */
	public void registerIfRequired() {
		fcm = FirebaseInstanceId.getInstance();
		regid = getRegistrationId(context);
		// getRegistrationId never returns null, so isEmpty is safe to call here.
		if (regid.isEmpty()) {
			registerInBackground();
		} else {
			if (listener != null) {
				listener.onReceivedId(regid);
			}
		}
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId   registration ID
	 */
	public static void storeRegistrationId(Context context, String regId) {

		// The version is stored next to the id so a later app update makes the id count as
		// missing.
		final int appVersion = getAppVersion(context);
		KoreLogger.debugLog(TAG, "Saving regId on app version " + appVersion);
		HashMap<String, Object> data = new HashMap<>();
		data.put(PROPERTY_REG_ID, regId);
		data.put(PROPERTY_APP_VERSION, appVersion);
		SharedPreferenceUtils.getInstance(context).putKeyValues(data);
	}

	/**
	 * Gets the stored registration ID, if there is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 *
	 * @return registration ID, or empty string if there is no existing
	 * registration ID.
	 */
	public static String getRegistrationId(Context context) {
		final String registrationId = SharedPreferenceUtils.getInstance(context).getKeyValue(PROPERTY_REG_ID, "");
		if (registrationId == null || registrationId.isEmpty()) {
			KoreLogger.debugLog(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		final int registeredVersion = SharedPreferenceUtils.getInstance(context).getKeyValue(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		final int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			KoreLogger.debugLog(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Requests the Firebase token asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		// The thread pool executor stops this task from queuing behind other serial AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyncTaskForRegisterPush().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyncTaskForRegisterPush().execute();
		}
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			final PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// versionCode is an int, so the stored value compares directly with the current one.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public void setListener(FCMManager.FcmListener listener) {
		this.listener = listener;
	}

	public interface FcmListener {
		void onReceivedId(String id);
	}

	/**
	 * Only starts the token request; the token itself arrives later in the success callback.
	 */
	class AsyncTaskForRegisterPush extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try {

				if (fcm == null) {
					fcm = FirebaseInstanceId.getInstance();
				}
				FirebaseInstanceId.getInstance().getInstanceId().
						addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
							@Override
							public void onSuccess(InstanceIdResult instanceIdResult) {
								String regId = instanceIdResult.getToken();
								// The token is stored only when a listener is set, so without a
								// listener it is never saved.
								if (listener != null) {
									listener.onReceivedId(regId);
									storeRegistrationId(context, regId);
								}
							}
						});
			} catch (Exception ex) {
				msg = "Error :" + ex.getMessage();
				if (listener != null) {
					// The listener gets an empty id only when the request throws, not when the
					// task fails later.
					listener.onReceivedId("");
				}

			}
			return msg;
		}
	}

}
