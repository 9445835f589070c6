/*
 * Turns incoming Firebase push messages into device notifications. onMessageReceived copies the
 * message data into a Bundle, and hasCustomData decides from its "customdata" JSON whether to go
 * on. Accepted messages either get a generic notification built here or go through
 * sendNotification. sendNotification parses the JSON again, drops repeated nfid values using the
 * shared nfIdSet, checks stored user and auth data, and passes the rest to
 * PushNotificationHandler. onNewToken saves each refreshed token through FCMManager.
 */
package com.cynovik.ai.koreassistant.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kore.botssdk.utils.StringUtils;

public class KoraFirebaseMessagingService extends FirebaseMessagingService {

    final String LOG_TAG= KoraFirebaseMessagingService.class.getName();
    /**
     * Shared by all messages handled by this service instance: it holds nfid values of non-"kr"
     * notifications already passed on, so a repeat is dropped. The set is emptied once it holds
     * more than 500 ids.
     */
    Set nfIdSet = new HashSet();

    public KoraFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();

        Bundle bundle = new Bundle();

        //Prepare bundle from the message data
        for (Map.Entry<String,String> entry : data.entrySet()) {
            // Later steps read only the "customdata" and "content" keys from this bundle.
            bundle.putString(entry.getKey(),entry.getValue());
        }

        // hasCustomData parses customdata only to filter. Messages without it, with no type, or
        // with type "er" end here and post no notification.
        if(hasCustomData(bundle)) {
            if(getApplicationContext() == null) {
                postGDAuthRequiredNotification(bundle);
            } else {
                sendNotification(bundle);
            }
        }
    }

    /**
     * Posts one notification that shows the message's content text under the app name and opens
     * KoraMainActivity when tapped. It never reads customdata.
     */
    private void postGDAuthRequiredNotification(Bundle bundle) {
        String mContent = bundle.containsKey("content") ? bundle.getString("content") : "";

        // To set sound or ringtone
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder;

        String channelId = "";

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O onward a notification must belong to a channel. Creating a channel whose
        // id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Kore_Android";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Kore_Push_Service", name, importance);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
            channelId = mChannel.getId();

            mBuilder = new NotificationCompat.Builder(KoraFirebaseMessagingService.this, channelId);
        } else {
            mBuilder = new NotificationCompat.Builder(KoraFirebaseMessagingService.this);
        }

        mBuilder.setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.kora_icon)
                .setColor(Color.parseColor("#3942f6"))
                .setContentText(mContent)
                .setGroup("group_key_notifications")
                .setAutoCancel(true)
                .setBadgeIconType(1)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // getDefaultUri may return null, so the sound is set only when a default exists.
        if (alarmSound != null) {
            mBuilder.setSound(alarmSound);
        }

        Intent resultIntent = new Intent(getApplicationContext(), KoraMainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        Notification notification = mBuilder.build();
        notification.ledARGB = Color.BLUE;

        // With a fixed tag and id, each call replaces this method's previous notification instead
        // of adding another.
        mNotificationManager.notify("YUIYUYIU", 237891, notification);
    }

    /**
     * Parses customdata again, drops duplicates and messages without a type, requires stored user
     * and auth data, and then hands the result to PushNotificationHandler. Each early exit returns
     * quietly, logging at most one line.
     */
    private void sendNotification(Bundle bundle) {
        if(bundle.containsKey("customdata")) {
            Gson gson = new Gson();

            CustomData customData = null;

            try {
                String json = bundle.getString("customdata");

                if(StringUtils.isNullOrEmpty(json)) {
                    KoreLogger.errorLog(LOG_TAG, "sendNotification() - customdata is NULL or empty");
                    return;
                }

                if(json.isEmpty()) {
                    KoreLogger.debugLog(LOG_TAG, "sendNotification() - customdata is empty: " + json + ". Skipping PN processing.");
                    return;
                }

                // The payload is parsed as it is first; only if that fails is it URL-decoded and parsed again.
                try {
                    // If this fallback parse also fails, the outer catch leaves customData null
                    // and the type check below returns. Example: "%7B%22type%22%3A%22kr%22%7D"
                    // fails the plain parse, then decodes to {"type":"kr"} and parses on the
                    // second try.
                    customData = gson.fromJson(json, CustomData.class);
                } catch (JsonSyntaxException notPlainJson) {
                    try {
                        json = URLDecoder.decode(json, "UTF-8");
                    } catch (IllegalArgumentException e) {
                        //Not URL encoded. So continue using the same.
                    }
                    customData = gson.fromJson(json, CustomData.class);
                }
            } catch (Exception e) {
                KoreLogger.errorLog(LOG_TAG, "sendNotification() - Excep: " + e.getMessage(), e);
            }

            String mContent = bundle.containsKey("content") ? bundle.getString("content") : "";

            if(customData!= null && !StringUtils.isNullOrEmpty(customData.type)) {
                // Type "kr" skips the duplicate check, so repeated kr messages all go through. For
                // other types, add returns false for an nfid already in the set, so two messages
                // with the same nfid pass only once. A null nfid also counts as a value.
                if(!customData.type.equals("kr")) {
                    if(!nfIdSet.add(customData.nfid)) {
                        return;
                    }
                }

                // The check runs after each add, even for "kr" messages. So the 501st distinct id
                // empties the set, and ids seen earlier are accepted again.
                if(nfIdSet.size() > 500) {
                    nfIdSet.clear();
                }
            } else {
                return;
            }

            // Both values come from UserDataManager. A null user drops the message silently, while
            // a null auth only logs a warning first.
            UserData userData = UserDataManager.getUserData();
            AuthData authData = UserDataManager.getAuthData();

            if(userData == null) {
                return;
            }

            if(authData == null) {
                Log.w(LOG_TAG, "sendNotification() - accessToken was NULL");
                return;
            }

            try {
                // Exceptions from the handler are logged and are not rethrown to
                // onMessageReceived.
                PushNotificationHandler.getInstance(getApplicationContext()).handleNotification(customData, mContent, userData);
            } catch (Exception e) {
                KoreLogger.errorLog(LOG_TAG, "sendNotification() - Excep: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns true only when customdata exists, parses to an object with a non-empty type, and
     * that type is not "er". Unlike sendNotification, it always URL-decodes before its single
     * parse.
     */
    private boolean hasCustomData(Bundle bundle) {
        Gson gson = new Gson();

        CustomData customData = null;

        if(bundle.containsKey("customdata")) {
            try {
                String json = bundle.getString("customdata");

                if(StringUtils.isNullOrEmpty(json)) {
                    KoreLogger.errorLog(LOG_TAG, "sendNotification() - _json is NULL or empty");
                    return false;
                }

                try {
                    // URLDecoder.decode throws IllegalArgumentException on a malformed percent
                    // sequence such as "%zz". The raw text is then parsed as it is.
                    json = URLDecoder.decode(json, "UTF-8");
                } catch (IllegalArgumentException e) {
                    KoreLogger.errorLog(LOG_TAG, "sendNotification() - _json decode Excep: " + e.getMessage(), e);
                    //Not URL encoded. So continue using the same.
                }

                if(json.isEmpty()) {
                    KoreLogger.debugLog(LOG_TAG, "sendNotification() - customdata is empty: " + json + ". Skipping PN processing.");
                    return false;
                }

                customData = gson.fromJson(json, CustomData.class);
            } catch (UnsupportedEncodingException | IncompatibleClassChangeError | JsonSyntaxException e) {
                KoreLogger.errorLog(LOG_TAG, "sendNotification() - Excep: " + e.getMessage(), e);
            }

            if(customData== null || StringUtils.isNullOrEmpty(customData.type)) {
                return false;
            }

            // Example: type "kr" returns true, and type "er" returns false.
            return !"er".equals(customData.type);
        }

        return false;
    }

    @Override
    public void onNewToken(String token) {
        // Stores the token with the current app version code under the keys that
        // FCMManager.getRegistrationId reads. No FcmListener is notified here.
        super.onNewToken(token);
        Log.e("NEW_TOKEN", "New token received");
        FCMManager.storeRegistrationId(this,token);
    }
}
