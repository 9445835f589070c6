/*
 * Signs in, waits for the main screen's toolbar subtitle to read Online, and then drives the chat:
 * it types and sends through the compose bar and reads the bubbles back, top to bottom, from the
 * chat list. The backend started by BackendStandIn reports presence and the stored conversation,
 * and it can drop the bot's sockets. signOut kills the socket manager's instance after each test.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kore.botssdk.utils.BundleConstants;
import standin.BackendStandIn;

/**
 * The main screen's jobs, signed in as the demo user against the backend stand-in.
 */
@RunWith(AppRunner.class)
public class MainScreenTest {
    /**
     * The backend handle, used to check presence, to read the stored conversation and to drop the
     * bot's sockets.
     */
    private final BackendStandIn server = BackendStandIn.start();

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    private static Activity openMainScreen() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        // Signing in must land on the main activity, and the wait for Online means the chat
        // connection is up.
        assertTrue(main instanceof KoraMainActivity);
        assertNotNull(AppDriver.waitFor(() -> "Online".equals(status(main))));
        return main;
    }

    private static String status(Activity main) {
        CharSequence subtitle = ((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle();
        // A missing subtitle gives null, which equals neither Online nor Offline, so the waits
        // keep going.
        return subtitle == null ? null : subtitle.toString();
    }

    /** The chat's bubbles as the user sees them, top to bottom. */
    private static List<String> bubbles(Activity main) {
        RecyclerView chat = main.findViewById(R.id.chatList);
        List<String> texts = new ArrayList<>();
        // Only the rows that are laid out are read, so this is what is on screen rather than the
        // whole history.
        for (int i = 0; i < chat.getChildCount(); i++)
            texts.add(((TextView) chat.getChildAt(i).findViewById(R.id.bubble_text)).getText().toString());
        return texts;
    }

    private static List<String> waitForBubbles(Activity main, int count) {
        // Returns the bubbles once at least count of them show; on failure, the message lists what
        // was seen.
        List<String> texts = AppDriver.waitFor(() -> bubbles(main).size() >= count ? bubbles(main) : null);
        assertNotNull("expected " + count + " bubbles, saw " + bubbles(main), texts);
        return texts;
    }

    private static void send(Activity main, String text) {
        AppDriver.type(main, R.id.edit_text, text);
        AppDriver.click(main, R.id.imgSend);
    }

    @Test
    public void mainScreenConnectsAndKeepsPresence() {
        openMainScreen();
        // The backend sees the user online while the socket manager lives, and offline once its
        // instance is killed.
        assertNotNull(AppDriver.waitFor(() -> server.isOnline("u-alex")));
        KoraSocketConnectionManager.killInstance();
        assertNotNull(AppDriver.waitFor(() -> !server.isOnline("u-alex")));
    }

    @Test
    public void messagesGetRepliesInOrderAndHiddenDialogsStayHidden() {
        Activity main = openMainScreen();
        send(main, "hello there");
        assertEquals("hello there", bubbles(main).get(0));
        // Sending clears the composer.
        assertEquals("", ((TextView) main.findViewById(R.id.edit_text)).getText().toString());
        waitForBubbles(main, 2);
        send(main, "any meetings?");
        assertEquals(Arrays.asList("hello there", "Hello Alex! What can I do for you today?", "any meetings?",
                "You have no meetings left today, Alex."), waitForBubbles(main, 4));

        send(main, "bye");
        // After three sends the backend holds 6 entries, yet the screen shows 5 bubbles, the fifth
        // being "bye" itself, so the reply to "bye" stays hidden.
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").size() == 6));
        AppDriver.idle();
        assertEquals(5, bubbles(main).size());
        assertEquals("bye", bubbles(main).get(4));
    }

    @Test
    public void tappingOwnMessageCopiesItToComposer() {
        Activity main = openMainScreen();
        send(main, "hello again");
        waitForBubbles(main, 2);
        RecyclerView chat = main.findViewById(R.id.chatList);
        // The first row is the user's own message, and tapping its sent bubble copies its text
        // back into the composer.
        chat.getChildAt(0).findViewById(kore.botssdk.R.id.sendBubbleLayout).performClick();
        assertEquals("hello again", ((TextView) main.findViewById(R.id.edit_text)).getText().toString());
    }

    @Test
    public void droppedSocketReconnects() {
        Activity main = openMainScreen();
        // Dropping the sockets turns the subtitle to Offline. A send in the meantime only shows
        // the interrupted toast, and the screen then comes back Online without further action.
        server.dropBotSockets();
        assertNotNull(AppDriver.waitFor(() -> "Offline".equals(status(main))));
        send(main, "are you there?");
        assertEquals("Connection interrupted!", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDriver.waitFor(() -> "Online".equals(status(main))));
        send(main, "hello after the drop");
        assertEquals("Hello Alex! What can I do for you today?", waitForBubbles(main, 2).get(1));
    }

    @Test
    public void reopenedScreenShowsEarlierConversation() {
        Activity main = openMainScreen();
        send(main, "hello");
        waitForBubbles(main, 2);
        main.finish();
        // A new main activity, started after the first one has finished, must reload the earlier
        // exchange.
        Activity again = AppDriver.start(KoraMainActivity.class, null);
        assertEquals(Arrays.asList("hello", "Hello Alex! What can I do for you today?"), waitForBubbles(again, 2));
    }

    @Test
    public void slowReplyIsPrecededByStillWorkingMessage() {
        Activity main = openMainScreen();
        send(main, "weekly report please");
        // The first "still working" message is due 5 s after sending, before the bot answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(BundleConstants.DELAY_MESSAGES[0], waitForBubbles(main, 2).get(1));
        List<String> answered = AppDriver.waitFor(() -> bubbles(main).contains("Your weekly report is ready.") ? bubbles(main) : null);
        assertNotNull(answered);
        // The reply stops the "still working" messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(answered, bubbles(main));
    }

    @Test
    public void spokenMessageGetsSpokenReply() {
        Activity main = openMainScreen();
        // The audio permission and a recognition service are set up before the speech button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device has a speech recognizer.
        shadowOf(main.getPackageManager()).addServiceIfNotPresent(new ComponentName("com.speech", "com.speech.Recognizer"));
        shadowOf(main.getPackageManager()).addIntentFilterForService(new ComponentName("com.speech", "com.speech.Recognizer"),
                new android.content.IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // The device's speech engine has finished starting.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech engine's init callback is run by hand with SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppDriver.click(main, R.id.imgSpeech);
        // ComposeBarTest.recognise delivers "hello" as the recognised speech.
        ComposeBarTest.recognise(main, "hello");
        AppDriver.click(main, R.id.imgSend);
        waitForBubbles(main, 2);
        // The reply must be spoken aloud as well as shown in a bubble.
        assertEquals("Hello Alex! What can I do for you today?", AppDriver.waitFor(() -> shadowOf(tts).getLastSpokenText()));
    }
}
