/*
 * Receives broadcasts from notification buttons and routes them by intent action. Reply goes to
 * PushNotificationHandler to create knowledge inline. Accept and reject both call applyAction,
 * with true and false. Custom parses the "data" extra as JSON into a map, may send an analytics
 * event, adds the "eId" extra, passes the map to KaUtility.handleCustomActions and then cancels
 * the notification. Any other action does nothing.
 */
package com.cynovik.ai.koreassistant.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.fcm.PushNotificationHandler;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.lang.reflect.Type;
import java.util.HashMap;

import kore.botssdk.models.WCalEventsTemplateModel;

public class NotificationHelper extends BroadcastReceiver
{
    public static final String DELETED_ACTION=KaEnforcementHelper.PACKAGE_NAME+".NOTIFICATION_DELETED";
    public static final String REPLY_ACTION = KaEnforcementHelper.PACKAGE_NAME+".NOTIFICATION_INLINE";
    public static final String ACCEPT_ACTION = KaEnforcementHelper.PACKAGE_NAME+".ACCEPT_ACTION";
    public static final String REJECT_ACTION = KaEnforcementHelper.PACKAGE_NAME+".REJECT_ACTION";
    public static final String CUSTOM_ACTION = KaEnforcementHelper.PACKAGE_NAME+".CUSTOM_ACTION";
    /**
     * One static Gson instance is shared by every receiver instance.
     */
    public static final Gson gson = new Gson();

    public NotificationHelper()
    {
        super();
    }

    /**
     * The TypeToken keeps the generic type, so Gson builds a HashMap<String, Object>. Nested JSON
     * objects come back as LinkedTreeMap and JSON booleans as Boolean, which the casts below
     * depend on.
     */
    Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (REPLY_ACTION.equals(intent.getAction()))
        {
            Log.d("Reply action","reply Action");
            PushNotificationHandler.getInstance(context).createKnowledgeInline(intent);
        }
        else if(ACCEPT_ACTION.equals(intent.getAction()))
        {
            PushNotificationHandler.getInstance(context).applyAction(true,intent);
        }
        else if(REJECT_ACTION.equals(intent.getAction()))
        {
            PushNotificationHandler.getInstance(context).applyAction(false,intent);
        }
        else if(CUSTOM_ACTION.equalsIgnoreCase(intent.getAction())){
            HashMap<String, Object> customMap = gson.fromJson(intent.getStringExtra("data"), type);
            //User analytics activity track
            if (customMap != null && customMap.get("activityTrack") != null && (boolean) customMap.get("activityTrack")){
                LinkedTreeMap<String, String> activityInfoMap = (customMap.get("activityInfo") != null) ?
                        (LinkedTreeMap<String, String>) customMap.get("activityInfo") : null;

                if (activityInfoMap != null){
                    WCalEventsTemplateModel.AnalyticsModel analyticsModel = new WCalEventsTemplateModel.AnalyticsModel();
                    // Only keys present in activityInfo are copied, so missing fields stay unset
                    // on the model.
                    if (activityInfoMap.containsKey("entity"))
                        analyticsModel.setEntity(activityInfoMap.get("entity"));
                    if (activityInfoMap.containsKey("action"))
                        analyticsModel.setAction(activityInfoMap.get("action"));
                    if (activityInfoMap.containsKey("entityId"))
                        analyticsModel.setEntityId(activityInfoMap.get("entityId"));
                    if (activityInfoMap.containsKey("from"))
                        analyticsModel.setFrom(activityInfoMap.get("from"));
                    KaUtility.callUserAnalyticsAPI(analyticsModel);
                }
            }
            // "eId" is added only when it is present and not empty, and only when the data parsed
            // to a map.
            if(customMap != null && intent.getStringExtra("eId") != null && !(intent.getStringExtra("eId").equalsIgnoreCase(""))){
                customMap.put("eId",intent.getStringExtra("eId"));
            }
            // customMap is still passed on when the "data" extra is missing, in which case Gson
            // returns null.
            KaUtility.handleCustomActions(customMap, context);
            // Falls back to id 1000 when the intent carries no "notificationId".
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notificationId",1000));
        }
    }
}
