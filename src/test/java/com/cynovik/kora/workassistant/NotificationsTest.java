/*
 * Hands push messages to KoraFirebaseMessagingService.onMessageReceived as RemoteMessage data with
 * "customdata" and "content" keys. It then reads the posted notifications from the shadow
 * NotificationManager and sends their PendingIntents to see which activities start. push signs in
 * and creates the service that send uses, so send works only after push. Effects of taps and
 * actions are checked in the Knowledge, Notifications and Profile parts of the same backend. The
 * last two tests cover storing a new push token and registering it when the main screen opens.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.RemoteInput;

import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.ai.koreassistant.activities.KaGenericWebViewActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.NotificationsActivity;
import com.cynovik.ai.koreassistant.fcm.FCMManager;
import com.cynovik.ai.koreassistant.fcm.KoraFirebaseMessagingService;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;
import standin.Knowledge;
import standin.Notifications;
import standin.Profile;

/**
 * Push messages handed to the app's messaging service as Firebase Cloud Messaging would, signed
 * in as the demo user: the notifications they become, their taps, their actions (reply, approve,
 * a server-given button) and the bell screen a tap opens.
 */
@RunWith(AppRunner.class)
public class NotificationsTest {
    /**
     * One backend per test instance; each check fetches the part it needs from it.
     */
    private final BackendStandIn server = BackendStandIn.start();
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by push, so it is null until push runs.
     */
    private KoraFirebaseMessagingService service;

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /** Signs in, then hands each push to the service; returns the notifications shown. */
    private List<Notification> push(String... customDataThenContent) {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        service = Robolectric.setupService(KoraFirebaseMessagingService.class);
        // Arguments come in pairs, custom data then content: ten arguments give five sends, and an
        // odd count throws on the last i + 1.
        for (int i = 0; i < customDataThenContent.length; i += 2)
            send(customDataThenContent[i], customDataThenContent[i + 1]);
        // Clearing here leaves only activities started by later taps for tap to collect, not those
        // from sign-in or delivery.
        shadowOf(app).clearNextStartedActivities();
        // Returns every notification posted so far, after duplicates and untyped pushes have been
        // handled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Hands one push to the service as Firebase Cloud Messaging would. */
    private void send(String customData, String content) {
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").addData("customdata", customData).addData("content", content).build());
        // Idling lets work queued by the service finish before the next push or check.
        AppDriver.idle();
    }

    /** Sends a notification's intent, as a tap does; returns the screens it starts, the top last. */
    private List<Intent> tap(PendingIntent intent, Intent fillIn) throws Exception {
        // The fill-in intent may be null; when given, its extras, such as a reply, are merged into
        // the pending intent.
        intent.send(app, 0, fillIn);
        AppDriver.idle();
        List<Intent> started = new ArrayList<>();
        // Inserting each popped intent at index 0 reverses the order getNextStartedActivity gives
        // them.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            started.add(0, next);
        return started;
    }

    /** The notification whose text (or title) is this. */
    private static Notification shown(List<Notification> shown, String text) {
        // Compares against both text and title; String.valueOf turns a missing extra into "null"
        // rather than throwing, and the first match wins.
        for (Notification notification : shown)
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))
                    || text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return notification;
        throw new AssertionError("no notification " + text);
    }

    /** The text view showing this text; with no text, the web view. */
    private static View find(View view, String text) {
        // Depth-first search: with null text it stops at the first WebView, otherwise at the first
        // TextView whose text contains the given text.
        if (text == null ? view instanceof WebView
                : view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    private static Intent top(List<Intent> started) {
        // An empty list throws IndexOutOfBoundsException, so a tap that starts nothing fails here.
        return started.get(started.size() - 1);
    }

    @Test
    public void pushesBecomeNotificationsThatOpenTheirScreens() throws Exception {
        // Only the first custom data is URL-encoded; the rest go as plain JSON. Five pushes give
        // three notifications: the untyped one and the repeat of nfid n2 add none.
        List<Notification> shown = push(
                URLEncoder.encode("{\"type\":\"kc\",\"nfid\":\"n1\",\"id\":\"u-alex\",\"knowledgeId\":\"k-202\",\"commentId\":\"c-1\"}", "UTF-8"),
                "{\"title\":\"Ben commented\",\"body\":\"Looks good\"}",
                "{\"type\":\"tmm\",\"nfid\":\"n2\",\"id\":\"u-alex\",\"teamId\":\"team-design\"}", "Ben added you to Design",
                "{\"type\":\"kmo\",\"nfid\":\"n3\",\"id\":\"u-alex\",\"link\":\"https://meet.example/standup\"}", "Standup starts",
                "{\"nfid\":\"n4\"}", "no type",
                "{\"type\":\"tmm\",\"nfid\":\"n2\",\"id\":\"u-alex\",\"teamId\":\"team-design\"}", "Ben added you to Design");
        assertEquals(3, shown.size());

        // The comment tap starts the main screen first, with the comments screen on top.
        List<Intent> comment = tap(shown(shown, "Ben commented").contentIntent, null);
        assertEquals(KoraMainActivity.class.getName(), comment.get(0).getComponent().getClassName());
        assertEquals(KaCommentsActivity.class.getName(), top(comment).getComponent().getClassName());
        assertEquals("k-202", top(comment).getStringExtra("knowledgeId"));
        Intent team = top(tap(shown(shown, "Ben added you to Design").contentIntent, null));
        assertEquals(KaTeamsActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("team-design", team.getStringExtra("team_id"));
        Intent meeting = top(tap(shown(shown, "Standup starts").contentIntent, null));
        assertEquals(KaGenericWebViewActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("https://meet.example/standup", meeting.getStringExtra("url"));
        // Starting the web screen with the tapped intent checks that it loads the pushed link.
        Activity page = AppDriver.start(KaGenericWebViewActivity.class, meeting);
        assertEquals("https://meet.example/standup", shadowOf((WebView) find(page.getWindow().getDecorView(), null)).getLastLoadedUrl());

        // nothing left unseen on the bell clears them all
        send("{\"type\":\"ke\",\"nfid\":\"n5\",\"nStats\":{\"updates_unseen\":0}}", "");
        // The size counts notifications still posted, so 0 means the push removed all three.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void replyApproveAndAButtonReachTheServer() throws Exception {
        // A question push, an approval push, and a push with two URL buttons that ask for activity
        // tracking.
        List<Notification> shown = push(
                "{\"type\":\"kq\",\"nfid\":\"n1\",\"id\":\"u-alex\",\"qId\":\"q-9\",\"question\":\"Where is the style guide?\"}", "Mei asks",
                "{\"type\":\"kp\",\"nfid\":\"n2\",\"id\":\"u-alex\",\"knowledgeId\":\"k-202\",\"teamId\":\"team-design\"}", "Approve Icon guidelines?",
                "{\"type\":\"kse\",\"nfid\":\"n3\",\"id\":\"u-alex\",\"actions\":[{\"type\":\"url\",\"url\":\"https://skills.example/hr\",\"title\":\"Open HR\","
                        + "\"activityTrack\":true,\"activityInfo\":{\"entity\":\"skill\",\"action\":\"open\",\"entityId\":\"sk-hr\"}},"
                        + "{\"type\":\"url\",\"url\":\"https://skills.example/help\",\"title\":\"Help\","
                        + "\"activityTrack\":true,\"activityInfo\":{\"entity\":\"skill\",\"action\":\"help\",\"entityId\":\"sk-hr\"}}]}", "HR skill added");
        assertEquals(3, shown.size());

        Notification.Action reply = shown(shown, "Mei asks").actions[0];
        Intent answer = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("reply", "On the design wiki");
        // Puts the typed answer into the fill-in intent under the RemoteInput key "reply", as the
        // system does when the user replies inline.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("reply").build()}, answer, text);
        tap(reply.actionIntent, answer);
        Knowledge knowledge = server.part(Knowledge.class);
        // The lambda gives null until an article with the question as its title exists, which
        // keeps waitFor polling.
        List<String> created = AppDriver.waitFor(() -> knowledge.idsByTitle("Where is the style guide?").isEmpty() ? null : knowledge.idsByTitle("Where is the style guide?"));
        assertTrue(knowledge.article(created.get(0)).get("components").contains("On the design wiki"));

        Notification.Action approve = shown(shown, "Approve Icon guidelines?").actions[0];
        assertEquals("APPROVE", approve.title.toString());
        tap(approve.actionIntent, null);
        // Polls until the article's status leaves "pending", then expects "approved".
        assertEquals("approved", AppDriver.waitFor(() -> "pending".equals(knowledge.article("k-202").get("status")) ? null : knowledge.article("k-202").get("status")));

        // Two buttons built in the same millisecond each keep their own link and activity.
        Notification.Action[] buttons = shown(shown, "HR skill added").actions;
        assertEquals("Open HR", buttons[0].title.toString());
        Intent opened = top(tap(buttons[0].actionIntent, null));
        assertEquals("https://skills.example/hr", opened.getDataString());
        Notifications bell = server.part(Notifications.class);
        // The bell's activity log records the first button's entity, action and entity id, joined
        // by spaces.
        assertEquals("skill open sk-hr", AppDriver.waitFor(() -> bell.activity("u-alex").isEmpty() ? null : bell.activity("u-alex").get(0)));
        assertEquals("https://skills.example/help", top(tap(buttons[1].actionIntent, null)).getDataString());
    }

    @Test
    public void aPlainPushKeepsItsPlusSigns() throws Exception {
        // The question contains plus signs and is sent as plain JSON, not URL-encoded.
        List<Notification> shown = push("{\"type\":\"kq\",\"nfid\":\"n1\",\"id\":\"u-alex\",\"qId\":\"q-9\",\"question\":\"Is C++ on the laptops?\"}", "Mei asks");
        Intent answer = top(tap(shown(shown, "Mei asks").contentIntent, null));
        assertEquals("Is C++ on the laptops?", answer.getStringExtra("question_asked"));
    }

    @Test
    public void bellScreenListsBothTabsAndApprovesFromARow() throws Exception {
        List<Notification> shown = push("{\"type\":\"kes\",\"nfid\":\"n1\",\"id\":\"u-alex\"}", "You have updates");
        // Only one push was sent, so the only notification opens the bell screen.
        Intent bellIntent = top(tap(shown.get(0).contentIntent, null));
        NotificationsActivity bell = AppDriver.start(NotificationsActivity.class, bellIntent);
        // Waits until both tabs' rows have loaded, taking the screen's text once one of them
        // shows.
        String screen = AppDriver.waitFor(() -> AppDriver.screen(bell).contains("Dana added you to Operations") ? AppDriver.screen(bell) : null);
        assertTrue(screen, screen.contains("Ben asks you to approve"));

        Knowledge knowledge = server.part(Knowledge.class);
        View row = find(bell.getWindow().getDecorView(), "Ben asks you to approve");
        // Climbs from the matched text view to the ancestor holding the row's first action button.
        while (row.findViewById(R.id.action1) == null)
            row = (View) row.getParent();
        row.findViewById(R.id.action1).performClick();
        // Polls until the article's status leaves "pending" after the row's approve button is
        // pressed.
        assertEquals("approved", AppDriver.waitFor(() -> "pending".equals(knowledge.article("k-202").get("status")) ? null : knowledge.article("k-202").get("status")));
    }

    @Test
    public void aNewPushTokenIsStored() {
        // The service stores a new token where FCMManager.getRegistrationId reads it back.
        Robolectric.setupService(KoraFirebaseMessagingService.class).onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", FCMManager.getRegistrationId(app));
    }

    @Test
    public void theStoredPushTokenIsRegisteredWhenTheMainScreenOpens() {
        Robolectric.setupService(KoraFirebaseMessagingService.class).onNewToken("fcm-token-1");
        // The device id set here is the one the backend must list among the user's push devices.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // As the host sets Firebase up from its config; a run without it registers nothing.
        FirebaseApp firebase = FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setProjectId("kora-test")
                .setApplicationId("1:100:android:1").setApiKey("A" + "k".repeat(38)).build());
        try {
            AppDriver.signIn("alex@acme.example", "Welcome#2024");
            // Signing in opens the main screen, which registers the stored token with the device
            // id.
            assertTrue(AppDriver.waitFor(() -> server.part(Profile.class).pushDevicesOf("u-alex").contains("device-1")));
        } finally {
            // Deleting the app in finally removes the default FirebaseApp even when the test
            // fails, so other tests run without it.
            firebase.delete();
        }
    }
}
