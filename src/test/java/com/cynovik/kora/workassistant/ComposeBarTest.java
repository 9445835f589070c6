/*
 * Exercises the main screen's compose bar after a real sign-in against BackendStandIn. The tests
 * cover speech input, the help bottom sheet, mention and sentence suggestions, the buttons a bot
 * reply places under the composer, and the onboarding walkthrough. openMainScreen, typeInComposer,
 * composerText and recognise are package-visible and are also used by AttachmentsTest. The other
 * helpers poll the view tree through AppDriver.waitFor: their lambdas return null while the
 * condition is unmet, and callers assert a non-null result. Conversation checks match the server
 * transcript's "user: ..." entries.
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
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.adapters.ReUsableTabbedIconAdapter;
import com.cynovik.ai.koreassistant.fragments.UtteranceFragment;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendStandIn;

/**
 * The compose bar's tools on the main screen, signed in as the demo user against the stand-in.
 */
@RunWith(AppRunner.class)
public class ComposeBarTest {
    /**
     * JUnit builds a new test object for every test method, so BackendStandIn.start() runs once
     * per test.
     */
    private final BackendStandIn server = BackendStandIn.start();

    @After
    public void signOut() {
        // Drops the socket manager singleton so each test's sign-in starts without an existing
        // connection.
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * Signs in, checks that the main activity was reached, and returns only after the toolbar
     * subtitle reads "Online", so callers act on a screen that reports itself connected.
     */
    static Activity openMainScreen() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertTrue(main instanceof KoraMainActivity);
        assertNotNull(AppDriver.waitFor(() -> "Online".equals(String.valueOf(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getSubtitle()))));
        return main;
    }

    /** Types text into the composer as a user would, with the caret after it. */
    static void typeInComposer(Activity main, String text) {
        EditText composer = main.findViewById(R.id.edit_text);
        composer.setText(text);
        // The caret is placed after the text, as it would be after real typing, before the screen
        // reacts to the change.
        composer.setSelection(text.length());
        AppDriver.idle();
    }

    static String composerText(Activity main) {
        return ((EditText) main.findViewById(R.id.edit_text)).getText().toString();
    }

    /** The rows of the list offered above the composer, once it shows. */
    private static List<String> offered(Activity main) {
        ListView list = main.findViewById(R.id.mentions);
        // Returns null until the mentions container is visible with a non-empty adapter. Sentence
        // suggestions are plain strings, and mention rows are KoreContact objects reported by
        // their email.
        List<String> rows = AppDriver.waitFor(() -> {
            if (main.findViewById(R.id.mentions_container).getVisibility() != View.VISIBLE || list.getAdapter() == null || list.getAdapter().getCount() == 0)
                return null;
            List<String> texts = new ArrayList<>();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++)
                texts.add(adapter.getItem(i) instanceof String ? (String) adapter.getItem(i)
                        : ((com.cynovik.korelib.models.KoreContact) adapter.getItem(i)).getEmailId());
            return texts;
        });
        // Fails with a readable message if nothing was offered before waitFor gave up.
        assertNotNull("nothing was offered", rows);
        return rows;
    }

    private static void pick(Activity main, int position) {
        ListView list = main.findViewById(R.id.mentions);
        // Clicks the row by position and idles so the insertion into the composer has happened
        // before the caller reads it.
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    /** The device's recognizer hears text, as the platform would answer it; it lands in the composer. */
    static void recognise(Activity main, String text) {
        // The audio wave shows once the screen is listening, and only then are results delivered.
        assertNotNull(AppDriver.waitFor(() -> main.findViewById(R.id.audioWave).getVisibility() == View.VISIBLE));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle partial = new Bundle();
        // The partial result is the first word: for "what are my tasks", substring(0, 5) gives
        // "what ", which trims to "what". Text without a space gives an empty partial, because
        // indexOf returns -1 and the substring is (0, 0).
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text.substring(0, text.indexOf(' ') + 1).trim())));
        shadowOf(recognizer).triggerOnPartialResults(partial);
        AppDriver.idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        // The final result carries the whole text.
        shadowOf(recognizer).triggerOnResults(results);
        AppDriver.idle();
        // The composer ends up holding the final text alone, not the partial text followed by the
        // final text.
        assertEquals(text, composerText(main));
        assertEquals(View.GONE, main.findViewById(R.id.audioWave).getVisibility());
    }

    @Test
    public void microphoneAsksForPermissionThenSpeechLandsInTheComposer() {
        Activity main = openMainScreen();
        // The device has a speech recognizer.
        shadowOf(main.getPackageManager()).addServiceIfNotPresent(new ComponentName("com.speech", "com.speech.Recognizer"));
        shadowOf(main.getPackageManager()).addIntentFilterForService(new ComponentName("com.speech", "com.speech.Recognizer"),
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        AppDriver.click(main, R.id.imgSpeech);
        // Tapping the microphone first asks for RECORD_AUDIO.
        ShadowActivity.PermissionsRequest asked = AppDriver.waitFor(() -> shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Permission is granted on the application before the callback is delivered, so permission
        // checks made during the callback pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not call back after a permission request, so the test delivers the
        // grant itself.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        recognise(main, "what are my tasks");
    }

    private static BottomSheetBehavior<?> openHelpSheet(Activity main) {
        // Returns the sheet's behavior once it is fully expanded, so callers can later check that
        // it hides.
        AppDriver.click(main, R.id.imgHelp);
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(main.findViewById(R.id.helpSheet));
        assertNotNull(AppDriver.waitFor(() -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED));
        return behavior;
    }

    @Test
    public void helpSheetShowsATabPerFeatureAndPastesATappedSentence() {
        Activity main = openMainScreen();
        BottomSheetBehavior<?> sheet = openHelpSheet(main);
        // The help sheet shows one tab icon per feature, four here.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ViewPager pager = main.findViewById(R.id.help_pager);
        // getRecyclerView can be null until the fragment's view exists, which is why the wait
        // below checks for null first.
        RecyclerView sentences = ((UtteranceFragment) ((ReUsableTabbedIconAdapter) pager.getAdapter()).getItem(0)).getRecyclerView();
        assertNotNull(AppDriver.waitFor(() -> sentences != null && sentences.getChildCount() == 2));
        // Sentences are displayed in quotes, but tapping one pastes the bare text and hides the
        // sheet.
        assertEquals("\"Find the travel policy\"", ((TextView) sentences.getChildAt(0).findViewById(R.id.utterance)).getText().toString());
        sentences.getChildAt(0).performClick();
        AppDriver.idle();
        assertEquals("Find the travel policy", composerText(main));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    }

    @Test
    public void helpSheetOpensWithNoTabsWhenHelpCannotBeHad() {
        Activity main = openMainScreen();
        // The server no longer knows the session, so the help does not load.
        server.reset();
        openHelpSheet(main);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The close button hides the sheet.
        AppDriver.click(main, R.id.closeBtn);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(main.findViewById(R.id.helpSheet)).getState());
    }

    @Test
    public void microphoneWithoutPermissionOrRecognizerExplainsWhatIsMissing() {
        Activity main = openMainScreen();
        // Refused: the user is told where to allow it.
        AppDriver.click(main, R.id.imgSpeech);
        ShadowActivity.PermissionsRequest asked = AppDriver.waitFor(() -> shadowOf(main).getLastRequestedPermission());
        // A denial leads to a dialog explaining where the permission can be allowed.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        assertEquals("Permissions Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Allowed, but the device has no speech recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(main, R.id.imgSpeech);
        // Waits for an androidx AlertDialog specifically, so the earlier platform permissions
        // dialog is not mistaken for it.
        android.app.Dialog dialog = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.enable_google_voice_typing),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without a recognizer the screen never starts listening.
        assertEquals(View.GONE, main.findViewById(R.id.audioWave).getVisibility());
    }

    @Test
    public void mentionOffersColleaguesAndInsertsTheEmail() {
        Activity main = openMainScreen();
        // The "@" followed by "ab" opens the mention list, filtered on that prefix.
        typeInComposer(main, "hi @ab");
        // Colleagues whose name or email starts with "ab"; the user and other companies' people are not offered.
        assertEquals(Arrays.asList("abby.chen@acme.example", "abel.ortiz@acme.example", "ben.abbott@acme.example"), offered(main));
        pick(main, 1);
        // Picking a row replaces the "@ab" token with the chosen email followed by a space.
        assertEquals("hi abel.ortiz@acme.example ", composerText(main));
    }

    @Test
    public void suggestionsWhileTypingReplaceTheText() {
        Activity main = openMainScreen();
        typeInComposer(main, "wh");
        // Sentence suggestions match the typed prefix regardless of case, and picking one replaces
        // the whole composer text with the sentence followed by a space.
        assertEquals(Arrays.asList("What meetings do I have today", "What are my tasks", "What is new in knowledge"), offered(main));
        pick(main, 1);
        assertEquals("What are my tasks ", composerText(main));

        typeInComposer(main, "ask t");
        assertEquals(Arrays.asList("Ask Travel"), offered(main));
        pick(main, 0);
        assertEquals("Ask Travel ", composerText(main));
    }
    /** The visible buttons under the composer that the bot's last reply put there. */
    private static List<TextView> footerButtons(Activity main) {
        // Collects from R.id.container, which the bot's last reply fills with buttons. Any visible
        // TextView counts, buttons included.
        List<TextView> buttons = new ArrayList<>();
        collectVisibleTexts(main.findViewById(R.id.container), buttons);
        return buttons;
    }

    private static void collectVisibleTexts(View view, List<TextView> into) {
        // A subtree that is not visible is skipped as a whole, so a visible child of a GONE parent
        // is never collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            into.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectVisibleTexts(((ViewGroup) view).getChildAt(i), into);
    }

    private static TextView footerButton(Activity main, String text) {
        // Polls for a TextView whose text matches exactly; if none appears, the failure message
        // lists every text that was seen.
        TextView button = AppDriver.waitFor(() -> {
            for (TextView view : footerButtons(main))
                if (view.getText().toString().equals(text))
                    return view;
            return null;
        });
        assertNotNull("no footer button " + text + ", saw " + footerButtons(main), button);
        return button;
    }

    @Test
    public void botRepliesPutQuickRepliesAndFormActionsUnderTheComposer() {
        Activity main = openMainScreen();
        AppDriver.type(main, R.id.edit_text, "what about lunch?");
        // The click is issued directly, so the typing indicator can be checked before any wait
        // lets the reply arrive.
        main.findViewById(R.id.imgSend).performClick();
        // The bot is typing until its reply comes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.typing_indicator_root).getVisibility());
        footerButton(main, "Salad");
        // The indicator is gone once the reply's buttons are present.
        assertEquals(View.GONE, main.findViewById(R.id.typing_indicator_root).getVisibility());
        // The button's label and the message it sends differ: "Pizza" sends "Pizza, please".
        footerButton(main, "Pizza").performClick();
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: Pizza, please")));
        // Waiting for four transcript entries lets the exchange after the pick finish before the
        // footer is checked to be empty.
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").size() == 4));
        AppDriver.idle();
        // The quick replies are cleared once one has been used.
        assertTrue(footerButtons(main).isEmpty());

        AppDriver.type(main, R.id.edit_text, "I need some time off");
        AppDriver.click(main, R.id.imgSend);
        // A form action sends its own label as the user's message.
        footerButton(main, "Open the request form").performClick();
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: Open the request form")));
    }
    @Test
    public void tryOutNarratesTypesTheQuestionAndEndsWithContinueOrSkip() {
        // Finishing the first main screen lets a fresh one start with the onboarding extras.
        openMainScreen().finish();
        // The onboarding's "Try now" opens the main screen with this extra.
        Activity main = AppDriver.start(KoraMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), KoraMainActivity.class)
                .putExtra("onboard_try_now_post_data", true).putExtra("should_show_home", false));
        TextView narrator = main.findViewById(R.id.mentionsNTV);
        // The narrator greets the user by first name and explains the question it typed.
        assertNotNull(AppDriver.waitFor(() -> narrator.getText().toString().equals("Hi Alex! I have typed a question for you. Tap send to ask it.")));
        assertNotNull(AppDriver.waitFor(() -> main.findViewById(R.id.img_downhand).getVisibility() == View.VISIBLE));
        assertEquals("Show me what you can do", composerText(main));
        AppDriver.click(main, R.id.imgSend);
        // The continue button appears only after the typed question has been sent.
        assertNotNull(AppDriver.waitFor(() -> main.findViewById(R.id.continueButton).getVisibility() == View.VISIBLE));
        assertTrue(server.conversation("u-alex").contains("user: Show me what you can do"));
        AppDriver.click(main, R.id.continueButton);
        // Continue ends the walkthrough by sending "Start over".
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: Start over")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.closeTV).getVisibility());
        // From now on the home panel may open by itself.
        assertTrue(SharedPreferenceUtils.getInstance(main).getKeyValue("is_on_boarded", false));

        // Asked for again, the walkthrough can be skipped.
        AppDriver.type(main, R.id.edit_text, "try out again");
        AppDriver.click(main, R.id.imgSend);
        // Typing "try out again" restarts the walkthrough, and this time it offers a skip control.
        assertNotNull(AppDriver.waitFor(() -> main.findViewById(R.id.closeTV).getVisibility() == View.VISIBLE));
        AppDriver.click(main, R.id.closeTV);
        // Confirming the skip dialog ends the walkthrough.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The skip also sends "Start over", so the transcript now holds that message twice.
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").stream().filter("user: Start over"::equals).count() == 2));
        assertEquals(View.GONE, main.findViewById(R.id.closeTV).getVisibility());
    }
}
