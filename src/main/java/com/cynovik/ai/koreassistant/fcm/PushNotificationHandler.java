/*
 * Turns incoming push payloads into Android system notifications. handleNotification hands a
 * payload to handleNotificationInBg, which picks a builder method by the short type code. Every
 * builder method starts from getNotificationBuilder, which reads the title argument as a JSON map
 * of title, subtitle and body. It then attaches a tap target as a stack of activity intents, with
 * KoraMainActivity placed beneath it when AppUtils reports the main activity is not running.
 * Action buttons are broadcasts to NotificationHelper that carry the notification id;
 * createKnowledgeInline and applyAction read those same extras, send the reply or approval to the
 * server, and cancel that id. One instance, held by getInstance, shares the stored context and the
 * notificationCount id counter across all calls.
 */
package com.cynovik.ai.koreassistant.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaAddInformationActivity;
import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.ai.koreassistant.activities.KaGenericWebViewActivity;
import com.cynovik.ai.koreassistant.activities.KaTaskDetailsActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.activities.KnowledgeDetailsActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.activities.NotificationsActivity;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.helpers.NotificationHelper;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;
import com.cynovik.ai.koreassistant.net.CreateKnowledgeRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BellNotificationUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SocketUpdateListenerImpl;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles Push Notification and show notification
 */

public final class PushNotificationHandler {

    private final String LOG_TAG = PushNotificationHandler.class.getSimpleName();
    /**
     * Shared id counter. Every posting path increments it before posting, so successive
     * notifications get distinct ids and do not replace one another in the shade. The posting
     * paths are the explicit increments in the action, pending-article and inline-reply methods,
     * and the pre-increment in buildAndNotify.
     */
    private int notificationCount = 133;
    /**
     * Context captured by the first getInstance call and used for every system service, intent and
     * resource lookup afterwards.
     */
    private Context mContext;
    /**
     * Single shared instance; created lazily in getInstance and never cleared.
     */
    private static PushNotificationHandler mInstance;

    /**
     * Default constructor
     * @param context application context
     */
    private PushNotificationHandler(Context context) {
        mContext = context;
    }

    /**
     * Method used to get the single instance of this class
     * @param context application context
     * @return instance of this class
     */
    public static synchronized PushNotificationHandler getInstance(Context context) {
        // The context from the first call is kept for the life of the instance, and contexts
        // passed in later calls are ignored. The synchronized modifier makes concurrent first
        // calls create only one instance.
        if (mInstance == null) {
            mInstance = new PushNotificationHandler(context);
        }
        return mInstance;
    }

    void handleNotification(final CustomData customData, final String title, final UserData mUser) {
        // Payloads that arrive with no signed-in user are dropped without a notification. This
        // check also guarantees the non-null user that showInlineReplyNotification reads the org
        // id from.
        if (mUser != null) {
            handleNotificationInBg(customData, title, mUser);
        }
    }

    /**
     * Protects from being cloned
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException("Clone not supported");
    }

    /**
     * Handle notification received in background
     */
    private void handleNotificationInBg(final CustomData customData, final String title, final UserData mUser) {
        KoreLogger.debugLog(LOG_TAG, "handleNotification() -> CUSTOM DATA =" + customData.type);
        // A switch on a String throws NullPointerException when the value is null, so
        // customData.type must be set. Matching here is case-sensitive, unlike the
        // equalsIgnoreCase checks used further down.
        switch (customData.type) {
            case "kk":
            case "kc":
            case "kmr":
            case "kaa":
            case "kt":
            case "kac":
            case "kmo":
            case "kmn":
                // These eight codes share one method, which branches on the type again to choose
                // the screen that opens on tap.
                postKoraNotification(customData, title);
                break;

            case "kq":
                // Question payloads get a reply button whose text can be sent without opening the
                // app.
                showInlineReplyNotification(customData, title,mUser);
                break;
            case "tmm":
                showTeamNotification(customData,title);
                break;
            case "kp":
                showPendingArticleActionNotification(customData,title,mUser);
                break;
            case "kceu":
            case "kr":
            case "kme":
            case "kse":
            case "kes":
                // Action payloads get one button per entry in their actions list.
                showActionNotifications(customData,title,mUser);
                break;
            case "ke":
                //clear all notifications when nothing is left unseen
                try {
                    // A count above zero leaves the shade untouched. cancelAll removes only this
                    // app's notifications, and any exception thrown here is ignored so the
                    // dispatch simply ends without posting.
                    if(customData != null && mContext != null && customData.getNStats() != null
                            && customData.getNStats().getUpdates_unseen() <= 0){
                        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    }
                }catch (Exception e){

                }
                break;
            default:
                // Any code not listed above falls through to the generic notification that opens
                // the spaces home state.
                showNotification(customData, title, mUser);

        }
    }

    private void showActionNotifications(CustomData customData, String title, UserData mUser) {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The incremented value goes into every button's extras and into notify, so the broadcast
        // receiver can cancel exactly this notification.
        notificationCount = notificationCount + 1;
        // Each map is one button and must hold a String under "title"; any other value type fails
        // the cast when the button is added.
        ArrayList<HashMap<String,Object>> actions = customData.getActions();
        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);

        //add actions
        if(actions != null && actions.size() > 0){
            for(HashMap<String,Object> action : actions){
                Intent intent = new Intent(mContext, NotificationHelper.class);
                intent.setAction(NotificationHelper.CUSTOM_ACTION);
                intent.putExtra("notificationId", notificationCount);
                intent.putExtra("userId", customData.id);
                intent.putExtra("eId", customData.eId);
                // The whole action map travels as JSON, so the receiver gets every field of the
                // chosen action, not only its title.
                intent.putExtra("data", new Gson().toJson(action));
                // Each action gets a request code of its own: the current time in milliseconds,
                // cast to int, plus the action's place in the list, since the loop runs within one
                // millisecond. Different request codes keep the action PendingIntents apart, so
                // FLAG_UPDATE_CURRENT does not overwrite one action's "data" extra with another's.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, ((int)System.currentTimeMillis()) + actions.indexOf(action), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Buttons are added in list order, which is the order they appear on the
                // notification.
                mBuilder.addAction(-1,(String)action.get("title"),pendingIntent);

            }
        }
        // When the main activity is not running, the tap starts a two-activity stack: the main
        // screen in the information state, with the bell target on top, so Back lands inside the
        // app. When it is running, only the bell target is started.
        if(!AppUtils.isMainActivityRunning(mContext)) {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION, true), getBellNotificationIntent(customData)}, PendingIntent.FLAG_CANCEL_CURRENT));

        }else {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getBellNotificationIntent(customData)}, PendingIntent.FLAG_CANCEL_CURRENT));

        }

        //Sound Setting
        Uri defaultSoundUri;
        try {
            // Only a sound value equal to "no_sound", ignoring case, silences the notification; a
            // missing or empty value keeps a sound. This overrides whatever sound
            // getNotificationBuilder already set.
            if (customData != null && customData.getSound() != null && !customData.getSound().equalsIgnoreCase("") && customData.getSound().equalsIgnoreCase("no_sound")) {
                mBuilder.setSound(null);
            }else {
                // Reminder payloads ("kr") play the bundled raw reminder sound through an
                // android.resource URI built from the package name and resource id. All other
                // types use the system default notification sound.
                if(customData.getType().equalsIgnoreCase("kr")){
                    defaultSoundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.reminder);
                }else {
                    defaultSoundUri = Uri.parse(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
                }
                mBuilder.setSound(defaultSoundUri);
            }
        }catch (Exception e){
            // If the check above throws, the same sound choice is applied so the notification
            // still plays a sound.
            if(customData.getType().equalsIgnoreCase("kr")){
                defaultSoundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.reminder);
            }else {
                defaultSoundUri = Uri.parse(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
            }
            mBuilder.setSound(defaultSoundUri);
        }
        // Posted without a tag, so a later cancel by this id alone removes it.
        notificationManager.notify(notificationCount,mBuilder.build());
    }

    /**
     * Picks the screen a bell-style notification opens. It also starts
     * BellNotificationUtils.getActionsAndUpdates for the current user every time it is called,
     * which happens when the notification is built, not when it is tapped.
     */
    private Intent getBellNotificationIntent(CustomData customData) {
        Intent mBellIntent = null;
        UserData userData = UserDataManager.getUserData();
        AuthData authData = UserDataManager.getAuthData();
        // Relies on UserDataManager returning non-null user and auth data; a null here throws
        // before any intent is built.
        BellNotificationUtils.getActionsAndUpdates(userData.getId() , authData.getAccessToken());
        // A "kceu" payload with a non-empty event id opens that meeting's details. Every other
        // case opens the notifications list, which receives the user id and access token as
        // extras.
        if(customData.getType().equalsIgnoreCase("kceu") &&
                (customData.geteId() != null && !TextUtils.isEmpty(customData.geteId()))){
            mBellIntent = new Intent(mContext, ViewMeetingDetailsActivity.class);
            mBellIntent.putExtra("type", customData.getType());
            mBellIntent.putExtra("eId",customData.geteId());

        }else {
            mBellIntent = new Intent(mContext, NotificationsActivity.class);
            mBellIntent.putExtra("userId" , userData.getId());
            mBellIntent.putExtra("accessToken" , authData.getAccessToken());

        }
        return mBellIntent;
    }

    /**
     * Generic fallback: a tap opens only the main activity in the spaces state. The id is assigned
     * inside buildAndNotify.
     */
    private void showNotification(CustomData customData, String title, UserData mUser) {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);
        mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_SPACES, false)}, PendingIntent.FLAG_UPDATE_CURRENT));
        buildAndNotify(mBuilder, notificationManager);
    }

    private void showPendingArticleActionNotification(CustomData customData, String title, UserData mUser) {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The incremented value becomes the id for both buttons and for notify, so either button's
        // receiver can cancel this notification.
        notificationCount = notificationCount + 1;
        Intent intent = new Intent(mContext, NotificationHelper.class);
        intent.setAction(NotificationHelper.ACCEPT_ACTION);
        intent.putExtra("notificationId",notificationCount);
        intent.putExtra("userId",customData.id);
        intent.putExtra("knowledgeId",customData.getKnowledgeId());
        intent.putExtra("team_id",customData.getTeamId());
        intent.putExtra("team_name" , customData.getTeamName());
        // Both buttons use the same request code, but their intents differ in action (accept and
        // reject). Since PendingIntent identity compares actions and not extras, they stay two
        // separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent1 = new Intent(mContext, NotificationHelper.class);
        intent1.setAction(NotificationHelper.REJECT_ACTION);
        intent1.putExtra("notificationId",notificationCount);
        intent1.putExtra("userId",customData.id);
        intent1.putExtra("knowledgeId",customData.getKnowledgeId());
        intent1.putExtra("team_id",customData.getTeamId());
        intent1.putExtra("team_name" , customData.getTeamName());
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mContext, notificationCount, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);
        mBuilder.addAction(R.mipmap.ic_done,"APPROVE",pendingIntent);
        mBuilder.addAction(R.mipmap.ic_cancel_white_48dp,"REJECT",pendingIntent1);
        // Replaces the big-text style built by getNotificationBuilder, so the expanded view shows
        // the raw title argument rather than the parsed body.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));
        // The same two-way stack rule as the action notifications: the main activity is put
        // beneath the article only when it is not already running.
        if(!AppUtils.isMainActivityRunning(mContext)) {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false), getKnowledgeDetailsIntent(customData)}, PendingIntent.FLAG_CANCEL_CURRENT));

        }else {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getKnowledgeDetailsIntent(customData)}, PendingIntent.FLAG_CANCEL_CURRENT));

        }
        notificationManager.notify(notificationCount,mBuilder.build());
    }

    /**
     * Builds the article screen for a pending item. It always sets is_pending to true and
     * is_app_running_kora to false, whichever stack it ends up in.
     */
    private Intent getKnowledgeDetailsIntent(CustomData customData) {
        Intent kdIntent = new Intent(mContext, KnowledgeDetailsActivity.class);
        kdIntent.putExtra("knowledgeId", customData.getKnowledgeId());
        kdIntent.putExtra("is_app_running_kora", false);
        kdIntent.putExtra("team_id", customData.getTeamId());
        kdIntent.putExtra("team_name", customData.getTeamName());
        kdIntent.putExtra("is_pending" , true);
        return kdIntent;
    }


    /**
     * Team payloads open KaTeamsActivity for the team id when one is present; otherwise the tap
     * opens only the main activity in the spaces state.
     */
    private void showTeamNotification(CustomData customData, String title) {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);
        if(customData.getTeamId() != null) {
            Intent teamIntent = new Intent(mContext, KaTeamsActivity.class);
            teamIntent.putExtra("team_id" , customData.getTeamId());
            if(!AppUtils.isMainActivityRunning(mContext)) {
            // With the app not running, the main activity sits beneath the team screen so Back
            // returns into the app.
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_SPACES, false), teamIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
            }else {
                mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{teamIntent}, PendingIntent.FLAG_UPDATE_CURRENT));

            }

        }else {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_SPACES, false)}, PendingIntent.FLAG_UPDATE_CURRENT));

        }
        buildAndNotify(mBuilder, notificationManager);
    }

    /**
     * Parse again & post KORA notification
     * @param customData parsed data
     */
    private void postKoraNotification(CustomData customData, String title) {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);
        // The web-view branch takes every "kr" payload, and "kmo" payloads only when their link is
        // non-blank. For example, type "kmo" with link "" fails this test and goes on to the
        // meeting branch below, carrying meeting_title instead of a URL.
        if (Objects.equals(customData.type, "kr") ||
                (!StringUtils.isNullOrEmptyWithTrim(customData.link) &&
                        customData.type.equalsIgnoreCase("kmo"))) {
            Intent mWebView = new Intent(mContext, KaGenericWebViewActivity.class);
            // A blank link can only reach this point with type "kr". The redirect map must then be
            // non-null: its "mob" entry is preferred, and "dweb" is used only when "mob" is
            // absent. With a non-blank link, the link itself is loaded.
            if (StringUtils.isNullOrEmptyWithTrim(customData.link)) {
                String urlToLoad;
                if((String) customData.getRedirectUrl().get("mob") != null){
                    urlToLoad = (String) customData.getRedirectUrl().get("mob");
                }else {
                    urlToLoad = (String) customData.getRedirectUrl().get("dweb");
                }
                mWebView.putExtra("url", urlToLoad);
                mWebView.putExtra("header", "Mail Inbox");
                mWebView.putExtra("kora_reminder_info", new Gson().toJson(customData.getRemainderInfo()));
            } else {
                mWebView.putExtra("url", customData.link);
                mWebView.putExtra("header", "Meeting Details");
            }
            // The CLEAR_TOP main intent carries the reminder info as JSON alongside the web view,
            // in both stack shapes below.
            Intent mKoraIntent = new Intent(mContext, KoraMainActivity.class);
            mKoraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mKoraIntent.putExtra("kora_reminder_info", new Gson().toJson(customData.getRemainderInfo()));
            // If the app is running, the stack is main then web view. If not, a home-state main
            // intent flagged is_from_notification is added at the bottom, giving three intents.
            if(AppUtils.isMainActivityRunning(mContext)) {
                mKoraIntent.putExtra("is_app_running_kora", true);
                PendingIntent pendingIntent = PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(),  new Intent[]{mKoraIntent , mWebView}, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else{
                mKoraIntent.putExtra("is_app_running_kora", false);
                Intent homeAddIntent = getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false);
                homeAddIntent.putExtra("is_from_notification",true);
                PendingIntent pendingIntent = PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{homeAddIntent ,mKoraIntent ,  mWebView }, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }
        } else {
            // Meeting payloads open the main activity with post_data_to_bot set, so it receives
            // the meeting id and host type. "kmr" adds the owner's display name, and "kmo" adds
            // the meeting title.
            if(Objects.equals(customData.type, "kmr") ||
                    (Objects.equals(customData.type, "kmo")) ) {
                Intent mMeetingLuanchIntent = new Intent(mContext, KoraMainActivity.class);
                mMeetingLuanchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mMeetingLuanchIntent.putExtra("post_data_to_bot", true);
                mMeetingLuanchIntent.putExtra("meeting_host_type",customData.type);
                mMeetingLuanchIntent.putExtra("meeting_id", customData.mId);
                if(Objects.equals(customData.type, "kmr")) {
                    mMeetingLuanchIntent.putExtra("host_name", getOwnerName(customData.getOwner()));

                } else {
                    mMeetingLuanchIntent.putExtra("meeting_title", customData.title);
                }
                if (AppUtils.isMainActivityRunning(mContext)) {
                    mMeetingLuanchIntent.putExtra("is_app_running_kora", true);
                    PendingIntent pendingIntent = PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{mMeetingLuanchIntent}, PendingIntent.FLAG_CANCEL_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                }else {
                    mMeetingLuanchIntent.putExtra("is_app_running_kora", false);
                    // Cold start: the home intent is told not to show home and sits beneath the
                    // meeting intent.
                    Intent homeAddIntent = getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false);
                    homeAddIntent.putExtra("is_from_notification",true);
                    homeAddIntent.putExtra("should_show_home", false);
                    PendingIntent pendingIntent = PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{homeAddIntent, mMeetingLuanchIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                }
            } else if(Objects.equals(customData.type, "kk") ||
            Objects.equals(customData.type, "kc") ||
            Objects.equals(customData.type, "kac") ||
            Objects.equals(customData.type, "kaa") ||
            Objects.equals(customData.type, "kmn")
            ){
                // The refresh event is posted when the notification is shown, not when it is
                // tapped.
                if(Objects.equals(customData.type, "kk")) {
                    //refresh home
                    KoreEventCenter.post(new KaEvents.InformationSharedEvent());
                }
                Intent mArticleDetailsIntent;
                    // Without a knowledge id there is no article to open, so the else branch opens
                    // only the main information screen.
                    if (customData.getKnowledgeId() != null) {
                        // Meeting-notes payloads ("kmn") open the notes screen. The other
                        // knowledge types open the article details, with comment id and question
                        // id extras.
                        if (Objects.equals(customData.type, "kmn")) {
                            mArticleDetailsIntent = new Intent(mContext, MeetingNotesDetailsActivity.class);
                            mArticleDetailsIntent.putExtra("knowledgeId", customData.getKnowledgeId());
                        } else {
                            mArticleDetailsIntent = new Intent(mContext, KnowledgeDetailsActivity.class);
                            mArticleDetailsIntent.putExtra("knowledgeId", customData.getKnowledgeId());
                            mArticleDetailsIntent.putExtra("commentId", customData.getCommentId());
                            mArticleDetailsIntent.putExtra("is_app_running_kora", false);
                            mArticleDetailsIntent.putExtra("kora_info_questions", customData.getqId());
                        }
                        if (!AppUtils.isMainActivityRunning(mContext)) {
                            // When a comment id is present, the comments screen is pushed on top
                            // of the article, so the tap lands on the comments and Back returns to
                            // the article, then to the main screen.
                            Intent[] intents = customData.commentId != null ? new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false),
                                    mArticleDetailsIntent, getCommentIntent(customData)} :
                                    new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false),
                                            mArticleDetailsIntent};
                            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(),
                                    intents,
                                    PendingIntent.FLAG_UPDATE_CURRENT));
                        } else {
                            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), customData.commentId == null ? new Intent[]{mArticleDetailsIntent} :
                                    new Intent[]{mArticleDetailsIntent, getCommentIntent(customData)}, PendingIntent.FLAG_UPDATE_CURRENT));
                        }
                    } else {
                        mBuilder.setContentIntent(
                                PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false)}, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
            } else if (Objects.equals(customData.type, "kt")) {
            // Task payloads ("kt") open the task details for the task id, with the main activity
            // beneath when the app is not running.
            Intent mTaskDetailsIntent = new Intent(mContext, KaTaskDetailsActivity.class);
            mTaskDetailsIntent.putExtra("task_id", customData.gettId());
            mTaskDetailsIntent.putExtra("is_app_running_kora",false);
            if(!AppUtils.isMainActivityRunning(mContext)) {
                mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false), mTaskDetailsIntent}, PendingIntent.FLAG_CANCEL_CURRENT));
            }else {
                mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{mTaskDetailsIntent}, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        } else {
            // Any type not matched above opens the add-information screen for the question id.
            Intent addInfoIntet = new Intent(mContext, KaAddInformationActivity.class);
            addInfoIntet.putExtra("kora_info_questions", customData.getqId());
            addInfoIntet.putExtra("is_app_running_kora", false);
            if(!AppUtils.isMainActivityRunning(mContext)) {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false), addInfoIntet}, PendingIntent.FLAG_CANCEL_CURRENT));
            }else {
                mBuilder.setContentIntent(PendingIntent.getActivities(mContext, (int) System.currentTimeMillis(), new Intent[]{addInfoIntet}, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        }
        }
        // Every branch above only set the content intent; posting and id assignment happen here.
        buildAndNotify(mBuilder, notificationManager);
    }

    /**
     * Comments screen for an article; it receives the article creator so it can show who wrote it.
     */
    private Intent getCommentIntent(CustomData customData) {
        Intent intent = new Intent(mContext, KaCommentsActivity.class);
        intent.putExtra("knowledgeId", customData.getKnowledgeId());
        intent.putExtra("userId", customData.id);
        intent.putExtra("article_author", customData.getCreator());
        return intent;
    }

    /**
     * Joins the "fN" and "lN" entries with a space. For example, {fN: "Ana", lN: "Lee"} gives "Ana
     * Lee", only fN gives "Ana " with a trailing space, and a null map gives "". A key mapped to
     * null is appended as the text "null".
     */
    private String getOwnerName(HashMap<String, Object> owner) {
        StringBuilder stringBuilder = new StringBuilder();
        if (owner != null) {
            if (owner.containsKey("fN")) {
                stringBuilder.append(owner.get("fN") + " ");
            }
            if (owner.containsKey("lN")) {
                stringBuilder.append(owner.get("lN"));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Shared posting step for the three methods that do not manage their own ids.
     */
    private void buildAndNotify(NotificationCompat.Builder mBuilder, NotificationManager notificationManager){
        Notification notification = mBuilder.build();
        // ledARGB is set on the built Notification, after build(), so it is not part of the
        // builder's own settings.
        notification.ledARGB = Color.BLUE;
        // Pre-increments the shared counter so this post gets a fresh id. Because the notification
        // is posted under a fixed tag, cancelling it needs that same tag together with the id.
        notificationManager.notify("YUIYUYIU", ++notificationCount, notification);
    }

    /**
     * Creates a builder with the shared channel, parsed title and body text, icon, colour, group
     * and sound; callers then add content intents and actions. customData may be null, as
     * createKnowledgeInline passes, in which case the default sound is used.
     */
    private NotificationCompat.Builder getNotificationBuilder(CustomData customData, String title, NotificationManager notificationManager) {
        NotificationCompat.Builder mBuilder;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Android 8.0 and later require a channel. Creating a channel whose id already exists
        // keeps the user's settings for it, so repeating this on every post still leaves one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Kore_Push_Service", "Kore_Android", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(mContext, notificationChannel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        NotificationCompat.BigTextStyle style =  new NotificationCompat.BigTextStyle();
        try{
            // The title argument is expected to be a JSON object of strings. Plain text makes Gson
            // throw, and a null title yields a null map that throws on get; both cases end in the
            // fallback below.
            Map<String,String> payloadMap = new Gson().fromJson(title, new TypeToken<HashMap<String, String>>() {}.getType());
            String body = payloadMap.get("body");
            String content;

            if(!com.cynovik.ai.koreassistant.utils.StringUtils.isNullOrEmptyWithTrim(payloadMap.get("subtitle"))){
                //bold subtitle followed by the body
                content = payloadMap.get("subtitle") +"\n"+body;
                Spannable spannable = new SpannableString(content);
                // Only the subtitle is bolded. For example, subtitle "Team" and body "New post"
                // give "Team\nNew post", with a bold span covering characters 0 to 4.
                spannable.setSpan(new StyleSpan(Typeface.BOLD),0,payloadMap.get("subtitle").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.bigText(spannable);
                mBuilder.setContentText(spannable);
            }else{
                content =body;
                style.bigText(content);
                mBuilder.setContentText(content);
            }
            mBuilder.setStyle(style);
            // The parsed "title" entry becomes the bold content title; if it is missing, the
            // SpannableString constructor throws and the fallback below replaces everything set so
            // far.
            Spannable spannable = new SpannableString(payloadMap.get("title"));
            spannable.setSpan(new StyleSpan(Typeface.BOLD),0,spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setBigContentTitle(spannable);
            mBuilder.setContentTitle(spannable);
        }
        catch (Exception e){
            // Fallback for non-JSON titles: the app name becomes the title and the raw string is
            // shown as the body text.
            style.setBigContentTitle(mContext.getString(R.string.app_name));
            style.bigText(title);
            mBuilder.setContentText(title);
            mBuilder.setStyle(style);
            mBuilder.setContentTitle(mContext.getString(R.string.app_name));
        }

        // Every notification shares one group key and is dismissed when tapped.
        mBuilder.setSmallIcon(R.mipmap.kora_icon)
                .setColor(Color.parseColor("#3942f6"))
                .setGroup("group_key_notifications")
                .setAutoCancel(true).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setPriority(Notification.PRIORITY_HIGH);

        //Sound Setting
        try {
            // customData null or without a sound value keeps the default notification sound; only
            // "no_sound", ignoring case, silences it.
            if (customData != null && customData.getSound() != null && !customData.getSound().equalsIgnoreCase("") && customData.getSound().equalsIgnoreCase("no_sound")) {
                mBuilder.setSound(null);
            }else {
                if (defaultSoundUri != null) {
                    mBuilder.setSound(defaultSoundUri);
                }
            }
        }catch (Exception e){
            if (defaultSoundUri != null) {
                mBuilder.setSound(defaultSoundUri);
            }
        }
        return mBuilder;
    }

    private NotificationCompat.Builder getNotificationBuilderForKMR(String customData, NotificationManager notificationManager) {
        NotificationCompat.Builder mBuilder;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Kore_Push_Service", "Kore_Android", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(mContext, notificationChannel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        Gson gson = new Gson();
        //Converting the string into hashmap.
        Map<String,String> payloadMap = gson.fromJson(customData, new TypeToken<HashMap<String, String>>() {}.getType());

        NotificationCompat.InboxStyle style =  new NotificationCompat.InboxStyle();
        style.setBigContentTitle(payloadMap.get("title"));
        style.addLine(payloadMap.get("body"));

        mBuilder.setStyle(style);

        mBuilder.setContentTitle(mContext.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.kora_icon)
                .setColor(Color.parseColor("#3942f6"))
                .setGroup("group_key_notifications")
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
        if (defaultSoundUri != null) {
            mBuilder.setSound(defaultSoundUri);
        }
        return mBuilder;
    }

    /**
     * Builds the main-activity intent that sits at the bottom of most tap stacks. When
     * shouldShowHome is true it adds should_show_home set to false; when false, the extra is left
     * out. The home state travels as the enum constant's name.
     */
    private Intent getMainActivityIntent(CustomData customData, KoreHomeFragmentModel.HomeFragmentStates koreHomeState , boolean shouldShowHome) {
        Intent mstartMain = new Intent(mContext, KoraMainActivity.class);
        if(shouldShowHome) {
            mstartMain.putExtra("should_show_home", false);
        }
        // CLEAR_TOP reuses an existing KoraMainActivity in the task and closes any activities
        // above it, rather than stacking a second copy.
        mstartMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mstartMain.putExtra("userId",customData.id);
        mstartMain.putExtra("KoreHomeState", koreHomeState.name());
        return mstartMain;
    }

    /**
     * Shows a question notification with an inline reply action
     */
    private void showInlineReplyNotification(CustomData customData, String title, UserData mUser) {
        // The incremented id is shared by the reply intent, the add-info intent and notify, so a
        // submitted reply can cancel this notification.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationCount = notificationCount + 1;
        PendingIntent replyPendingIntent;

        // Inline replies are handled in the background by a broadcast on Android 7.0 and later.
        // Older versions cannot reply from the notification, so the same action opens the
        // add-information screen instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // For just notification that is for handling reply programmatically in
            // background.
            Intent intent = new Intent(mContext, NotificationHelper.class);
            intent.setAction(NotificationHelper.REPLY_ACTION);
            intent.putExtra("notificationId", notificationCount);
            intent.putExtra("userId" , customData.id);
            intent.putExtra("kora_info_questions", customData.getqId());
            intent.putExtra("orgId",mUser.getOrgID());
            intent.putExtra("question_asked",customData.getQuestion());

            // The request code is the notification id, so FLAG_UPDATE_CURRENT refreshes only this
            // question's reply intent and leaves earlier questions' intents intact.
            replyPendingIntent = PendingIntent.getBroadcast(mContext, notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {//handle in activity directly

            Intent addInfoIntet = getAddInfoIntent(customData, notificationCount);

            replyPendingIntent = PendingIntent.getActivity(mContext, notificationCount, addInfoIntet, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String replyLabel = mContext.getString(R.string.notify_action_reply);
        // The RemoteInput key "reply" must match the key createKnowledgeInline reads from the
        // results bundle.
        RemoteInput remoteInput = new RemoteInput.Builder("reply").setLabel(replyLabel).build();

        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(R.mipmap.comment_icon,
                        replyLabel, replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();
        NotificationCompat.Builder mBuilder = getNotificationBuilder(customData, title, notificationManager);
        // Replaces the builder's parsed style, so the expanded view shows the raw title argument.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));

        // When the app is not running, a socket connection is opened with the stored token, and a
        // chat listener is attached, before the notification is posted.
        if (!AppUtils.isMainActivityRunning(mContext)) {
            AuthData authData = UserDataManager.getAuthData();
            KoraSocketConnectionManager.getInstance().startAndInitiateConnectionWithAuthToken(mContext, authData.getAccessToken(), customData.id, null);
            KoraSocketConnectionManager.getInstance().setChatListener(SocketUpdateListenerImpl.getInstance(mContext , customData.id, authData.getAccessToken()));
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION , false), getAddInfoIntent(customData, notificationCount)}, PendingIntent.FLAG_CANCEL_CURRENT));
        }else {
            mBuilder.setContentIntent(PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getAddInfoIntent(customData, notificationCount)}, PendingIntent.FLAG_CANCEL_CURRENT));

        }

        mBuilder.setShowWhen(true);
        mBuilder.addAction(action);
        // Posted without a tag, which matches the untagged cancel in createKnowledgeInline.
        notificationManager.notify(notificationCount, mBuilder.build());
    }

    /**
     * The add-info screen receives the notification id and the question text along with the
     * question id.
     */
    private Intent getAddInfoIntent(CustomData customData, int notificationCount) {
        Intent mAddInfoIntent = new Intent(mContext, KaAddInformationActivity.class);
        mAddInfoIntent.putExtra("kora_info_questions", customData.getqId());
        mAddInfoIntent.putExtra("is_app_running_kora", false);
        mAddInfoIntent.putExtra("notificationId",notificationCount);
        mAddInfoIntent.putExtra("question_asked",customData.getQuestion());
        return mAddInfoIntent;
    }

    /**
     * Handles a submitted inline reply. It turns the reply text into a new knowledge entry,
     * answers the question named by the intent extras, and sends it with CreateKnowledgeRequest.
     * The intent must carry RemoteInput results, because the bundle is read without a null check.
     */
    public void createKnowledgeInline(final Intent intent) {
        Log.d("Reply action", "reply Action inline");
        String mUserId = intent.getStringExtra("userId");
        String quesId = intent.getStringExtra("kora_info_questions");
        Bundle mBundle = RemoteInput.getResultsFromIntent(intent);

        KnowledgeDetailModel knowInfoToAdd = new KnowledgeDetailModel();
        knowInfoToAdd.setTitle(intent.getStringExtra("question_asked"));
        knowInfoToAdd.setType("knowledge");
        // Appending "" turns the CharSequence into a String; a missing "reply" entry becomes the
        // text "null".
        String comment = mBundle.getCharSequence("reply") + "";
        knowInfoToAdd.setDescription(comment);
        knowInfoToAdd.setHashTag(null);

        KoreComponentModel componentInfo = new KoreComponentModel();
        // The component file name is the string resource formatted with the current time in
        // milliseconds, so each reply gets its own name.
        componentInfo.setMediaFileName(String.format(mContext.getString(R.string.component_id_text), System.currentTimeMillis()));
        componentInfo.setMediaType("html");

        String desc = mBundle.getCharSequence("reply") + "";
        componentInfo.setComponentBody(desc);

        ArrayList<KoreComponentModel> componentsList = new ArrayList<>();
        componentsList.add(componentInfo);

        knowInfoToAdd.setComponents(componentsList);

        AuthData authData = UserDataManager.getAuthData();
        // Both callbacks cancel the notification id the intent carried, falling back to 1000 when
        // it is absent, so the question is cleared whether or not the request succeeds.
        CreateKnowledgeRequest createKnowledgeRequest = new CreateKnowledgeRequest(knowInfoToAdd, authData.getAccessToken(), mUserId, quesId,null, null, new Callback<KaRestResponse.KnowledgeInfo>() {
            @Override
            public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
                notificationManagerCompat.cancel(intent.getIntExtra("notificationId",1000));
            }

            @Override
            public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
                notificationManagerCompat.cancel(intent.getIntExtra("notificationId",1000));
            }
        });
        createKnowledgeRequest.loadDataFromNetwork();
        // On Android 9 and later, the reply notification is re-posted under the same id with the
        // reply text as its body. This replaces the shown notification, which ends the system's
        // pending-reply state. The request callbacks cancel this same id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            CustomData customData = new CustomData();
            customData.setid(mUserId);
            PendingIntent pendingIntent = PendingIntent.getActivities(mContext, ((int) System.currentTimeMillis()), new Intent[]{getMainActivityIntent(customData, KoreHomeFragmentModel.HomeFragmentStates.STATE_INFORMATION, false)}, PendingIntent.FLAG_UPDATE_CURRENT);

            // Passing null customData and the plain reply text takes the builder's fallback path:
            // the app name is the title, the reply is the body, and the default sound is used.
            NotificationCompat.Builder mBuilder = getNotificationBuilder(null, componentInfo.getComponentBody(), notificationManager);
            mBuilder.setContentIntent(pendingIntent);

            notificationManager.notify(intent.getIntExtra("notificationId",1000), mBuilder.build());
        }

    }

    /**
     * Sends the approve or reject decision for a pending article, using the ids carried by the
     * broadcast built in showPendingArticleActionNotification, and then clears that notification.
     */
    public void applyAction(boolean isApprove, Intent intent){
        String mUserId = intent.getStringExtra("userId");
        String teamId = intent.getStringExtra("team_id");
        String knowledgeId = intent.getStringExtra("knowledgeId");
        // The results bundle is present only when a RemoteInput was filled in. Without it,
        // rejectReason stays null; with it, a missing "Reject Reason" entry becomes the text
        // "null".
        Bundle mBundle = RemoteInput.getResultsFromIntent(intent);
        String rejectReason = null;
        if(mBundle != null) {
            rejectReason = mBundle.getCharSequence("Reject Reason") + "";
        }
        KaUtility.approveOrRejectArticle(KaUtility.getKnowledgeActionModel(isApprove,rejectReason,knowledgeId,false),teamId,mUserId,UserDataManager.getAuthData().getAccessToken(),new Callback<KaRestResponse.KnowledgeInfo>() {
            @Override
            public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                // The notification is cancelled on any non-null response, whatever its status
                // code, and also on failure. The id is read from the intent, with 1000 used when
                // it is absent.
                if(response != null) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
                    notificationManagerCompat.cancel(intent.getIntExtra("notificationId", 1000));
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
                notificationManagerCompat.cancel(intent.getIntExtra("notificationId",1000));
            }
        });
    }

    public void clearNotifications(UserData userData) {
    }

}
