/*
 * Robolectric tests that sign in through AppDriver, open the skills, help, teach, feedback and
 * onboarding screens, and check both what the screens show and what they send back to the backend
 * or the composer. Screens are read with rows and texts, which turn each attached RecyclerView
 * child into its visible texts. waitForRows polls until a list has an exact row count, because
 * rows arrive only after the backend answers. Each test instance starts BackendStandIn in a field
 * initializer, and signOut calls KoraSocketConnectionManager.killInstance after every test. Flows
 * that finish their own screen leave a sentence in the main screen's composer, which composerText
 * reads back.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.activities.EducateTeachActivity;
import com.cynovik.ai.koreassistant.activities.FeatureDetailsActivity;
import com.cynovik.ai.koreassistant.activities.FeatureUtterancesActivity;
import com.cynovik.ai.koreassistant.activities.FeedBackillustrationActivity;
import com.cynovik.ai.koreassistant.activities.FeedbackActivity;
import com.cynovik.ai.koreassistant.activities.KaSkillsWebViewActivity;
import com.cynovik.ai.koreassistant.activities.KoOnboardTryNowActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.SearchSkillActivity;
import com.cynovik.ai.koreassistant.activities.TeachInfoActivity;
import com.cynovik.ai.koreassistant.dialogs.SkillSwitchDialog;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.utils.BundleConstants;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.kora.workassistant.activities.KOOnboardWelcomeActivity;
import com.cynovik.kora.workassistant.activities.KOSplashActivity;
import com.cynovik.kora.workassistant.activities.KOWelcomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kore.botssdk.activity.GenericWebViewActivity;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.net.SDKConfiguration;
import standin.BackendStandIn;

/**
 * The skills, help, teach and feedback screens, signed in as the demo user against the stand-in,
 * each started with the intent its caller builds.
 */
@RunWith(AppRunner.class)
public class SkillsTest {
    /**
     * JUnit creates a new instance for each test method, so this runs once per test; server.url()
     * supplies the host part of the expected configure link.
     */
    private final BackendStandIn server = BackendStandIn.start();

    /**
     * Runs after every test so that state held by KoraSocketConnectionManager does not carry into
     * the next test's sign-in.
     */
    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * Signs in with the demo credentials and fails unless sign-in lands on KoraMainActivity; tests
     * keep the returned activity to read its composer later.
     */
    private static Activity openMainScreen() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertTrue(main instanceof KoraMainActivity);
        return main;
    }

    /**
     * Reads R.id.edit_text on the main screen, where the skill store, help, switch dialog and
     * try-out flows put their sentence.
     */
    private static String composerText(Activity main) {
        return ((TextView) main.findViewById(R.id.edit_text)).getText().toString();
    }

    /** The rows of a list as the user sees them, each the texts of its views joined by " | ". */
    private static List<String> rows(Activity activity, int listId) {
        // getChildCount counts only the children laid out on screen, so rows scrolled out of view
        // are not in the result.
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * Flattens a view depth-first: a view that is not VISIBLE gives "", a TextView gives its text,
     * and a ViewGroup joins its children's non-empty texts with " | ". For example, a row with
     * visible texts "Jira" and "Configure" and a gone subtitle gives "Jira | Configure". Any other
     * view gives "".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // This check comes before the ViewGroup check so that a TextView's text is taken whole;
        // Button is a TextView, so button labels count as well.
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty results are skipped, so hidden children add no stray " | " separators.
                if (!text.isEmpty())
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        return sb.toString();
    }

    /**
     * Polls until the list shows exactly count rows, then returns them. A list that stays at any
     * other size, larger or smaller, fails with the rows last seen in the message.
     */
    private static List<String> waitForRows(Activity activity, int listId, int count) {
        // The lambda returns null while the count differs, which keeps waitFor polling; once the
        // count matches, rows is called a second time to build the value returned.
        List<String> rows = AppDriver.waitFor(() -> rows(activity, listId).size() == count ? rows(activity, listId) : null);
        assertNotNull("expected " + count + " rows, saw " + rows(activity, listId), rows);
        return rows;
    }

    /**
     * Returns the first attached row whose flattened text starts with text, so a bare skill name
     * still matches a row that also shows a notice or a button label. If no row matches, it throws
     * an AssertionError that lists the rows present.
     */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).startsWith(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + rows(activity, listId));
    }

    @Test
    public void skillsToggledOnComeBackEnabled() {
        // The host creates the image loader's provider from the manifest, as Android does.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cynovik.kora.workassistant.com.squareup.picasso");
        openMainScreen();
        Activity skills = AppDriver.start(SearchSkillActivity.class, null);
        assertEquals(List.of("Travel"), waitForRows(skills, R.id.enabled_skill_recycler, 1));
        assertEquals(List.of("HR", "Jira", "Expenses"), waitForRows(skills, R.id.available_skill_recycler, 3));
        // Each row's icon is the image the server names, not the round placeholder left by a failed load.
        for (String skill : List.of("HR", "Jira", "Expenses"))
            assertNotNull(skill, AppDriver.waitFor(() -> ((android.widget.ImageView) row(skills, R.id.available_skill_recycler, skill).findViewById(R.id.img_icon)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? skill : null));

        // Toggling HR moves it into the enabled list. The test waits for two enabled rows before
        // toggling Jira, so the second click lands on a settled list.
        row(skills, R.id.available_skill_recycler, "HR").findViewById(R.id.switch_toggle).performClick();
        waitForRows(skills, R.id.enabled_skill_recycler, 2);
        row(skills, R.id.available_skill_recycler, "Jira").findViewById(R.id.switch_toggle).performClick();
        // Jira needs the user's authorization: its row offers the configure page.
        List<String> enabled = waitForRows(skills, R.id.enabled_skill_recycler, 3);
        // Jira sits at index 0 even though it was enabled last; its row flattens to the name, the
        // authorization notice and Configure.
        assertEquals("Jira | Your authorization is needed for this skill | Configure", enabled.get(0));
        row(skills, R.id.enabled_skill_recycler, "Jira").findViewById(R.id.tv_configure).performClick();
        // Configure starts a new activity, so the intent is taken from the queue of started
        // intents. The test checks that it names the web view class and the skill's configure path
        // under the backend's address.
        Intent configure = AppDriver.nextStarted();
        assertEquals(GenericWebViewActivity.class.getName(), configure.getComponent().getClassName());
        assertEquals(server.url() + "/skills/sk-jira/configure", configure.getStringExtra("url"));
        // The page has its bar, titled, with the up arrow.
        ActionBar bar = AppDriver.start(GenericWebViewActivity.class, configure).getSupportActionBar();
        assertEquals(skills.getString(R.string.app_name), bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Opened again, the screen lists what the stand-in now holds.
        Activity again = AppDriver.start(SearchSkillActivity.class, null);
        List<String> enabledAgain = waitForRows(again, R.id.enabled_skill_recycler, 3);
        // On a fresh screen Travel comes first, then HR and Jira, which differs from the order
        // shown right after the toggles.
        assertEquals("Travel", enabledAgain.get(0));
        assertTrue(enabledAgain.get(1).startsWith("HR") && enabledAgain.get(2).startsWith("Jira"));
        assertEquals(List.of("Expenses"), waitForRows(again, R.id.available_skill_recycler, 1));
    }

    @Test
    public void skillStorePageTriesASkillInTheComposer() {
        Activity main = openMainScreen();
        // The URL is built from SDKConfiguration.Server.SERVER_URL, which is the case the test
        // contrasts with the page of another site below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaSkillsWebViewActivity.class)
                .putExtra("url", SDKConfiguration.Server.SERVER_URL + "/skills/authentication/sign-in?deviceType=android");
        Activity store = AppDriver.start(KaSkillsWebViewActivity.class, intent);
        WebView page = store.findViewById(R.id.webView);
        // This is the object the activity registered under the JavaScript name AndroidFunction,
        // which the test calls as page script would.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidFunction");

        // A page of another site gets nothing.
        page.loadUrl("https://elsewhere.example/skills");
        // With a foreign URL loaded, sendData makes the activity evaluate no JavaScript, so the
        // last evaluated script stays null.
        call(bridge, "sendData", new Class<?>[]{int.class}, 0);
        AppDriver.idle();
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        // The allowed URL is loaded again before the next call, so the same request now gets an
        // answer.
        page.loadUrl(intent.getStringExtra("url"));

        // The page asks for the signed-in user and gets them back through its updateFromDevice.
        call(bridge, "sendData", new Class<?>[]{int.class}, 0);
        AppDriver.idle();
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        // The reply is evaluated as a javascript: URL that calls updateFromDevice with data
        // including the user id u-alex.
        assertTrue(sent, sent.startsWith("javascript: updateFromDevice(") && sent.contains("u-alex"));

        // skillTryNow closes the store screen and puts the given utterance in the main screen's
        // composer.
        call(bridge, "skillTryNow", new Class<?>[]{String.class, String.class}, "Travel", "Book a flight to Boston");
        AppDriver.idle();
        assertTrue(store.isFinishing());
        assertEquals("Book a flight to Boston", composerText(main));
    }

    /**
     * Calls a public method by name and parameter types. setAccessible is still needed when the
     * bridge's class itself is not public. Any reflection failure, including
     * InvocationTargetException for an exception thrown inside the method, becomes an
     * AssertionError carrying the cause.
     */
    private static void call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void helpSentenceReachesTheComposer() {
        Activity main = openMainScreen();
        Activity features = AppDriver.start(FeatureUtterancesActivity.class, null);
        assertEquals(List.of("Search", "Meetings", "Tasks", "Knowledge"), waitForRows(features, R.id.list_view, 4));
        assertEquals("What can I ask?", ((TextView) features.findViewById(R.id.title)).getText().toString());

        // The whole row is clicked, not a child view inside it.
        row(features, R.id.list_view, "Meetings").performClick();
        Activity details = AppDriver.follow();
        assertTrue(details instanceof FeatureDetailsActivity);
        assertEquals("Meetings:", ((TextView) details.findViewById(R.id.title)).getText().toString());
        waitForRows(details, R.id.list_view, 2);
        // The prefix includes an opening quote because the list shows each sentence in quotes,
        // while the composer receives it without them.
        row(details, R.id.list_view, "\"Schedule a meeting").performClick();
        AppDriver.idle();
        assertTrue(details.isFinishing());
        assertEquals("Schedule a meeting with Abby", composerText(main));
    }

    @Test
    public void helpResourceNotCachedIsAskedFor() {
        openMainScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureDetailsActivity.class)
                .putExtra(BundleConstants.RESOURCE_ID, "tasks");
        Activity details = AppDriver.start(FeatureDetailsActivity.class, intent);
        assertEquals(List.of("\"What are my tasks\"", "\"Remind me to call Ben at 5\""), waitForRows(details, R.id.list_view, 2));
        assertEquals("Tasks:", ((TextView) details.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void knowledgeItemTaughtTwoQuestionsAndOneRemoved() {
        Activity main = openMainScreen();
        Activity teach = teachScreen(main);
        assertEquals(List.of("How do I book a flight?"), waitForRows(teach, R.id.questions_container, 1));

        addQuestion(teach, "Where is the travel policy?");
        waitForRows(teach, R.id.questions_container, 2);
        // Text of only spaces adds no row; waiting for exactly three rows after the next real
        // question confirms this.
        addQuestion(teach, "   ");
        addQuestion(teach, "Who approves my trip?");
        waitForRows(teach, R.id.questions_container, 3);
        // Deleting the starting question leaves the two added questions in the order they were
        // added.
        row(teach, R.id.questions_container, "How do I book").findViewById(R.id.delete_icon).performClick();
        List<String> left = waitForRows(teach, R.id.questions_container, 2);
        assertEquals(List.of("Where is the travel policy?", "Who approves my trip?"), left);

        // Opened again, the article's questions are those the stand-in keeps.
        assertEquals(left, waitForRows(teachScreen(main), R.id.questions_container, 2));
    }

    /** The teach screen as the knowledge screens open it, through KaUtility.launchTeachActivity. */
    private static Activity teachScreen(Activity from) {
        // Only knowledgeId is passed. launchTeachActivity builds the intent, and AppDriver.follow
        // then takes the screen it started.
        Bundle extras = new Bundle();
        extras.putString("knowledgeId", "k-travel-policy");
        KaUtility.launchTeachActivity(from, extras);
        Activity teach = AppDriver.follow();
        assertTrue(teach instanceof TeachInfoActivity);
        return teach;
    }

    /**
     * Sets the text and fires the Done editor action, which is how the screen accepts a question,
     * then idles so the list update runs.
     */
    private static void addQuestion(Activity teach, String text) {
        EditText input = teach.findViewById(R.id.question_add);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
    }

    @Test
    public void teachWalkthroughRecordsItsStartAndOpensTheTeachScreen() {
        Activity main = openMainScreen();
        Activity teach = teachScreen(main);
        AppDriver.click(teach, R.id.learn_more);
        Activity walkthrough = AppDriver.follow();
        assertTrue(walkthrough instanceof EducateTeachActivity);
        // Four continue presses step through the walkthrough. After the last one it finishes and
        // opens the teach screen again with the same knowledgeId.
        for (int page = 0; page < 4; page++)
            AppDriver.click(walkthrough, R.id.continue_button);
        Activity teachAgain = AppDriver.follow();
        assertTrue(teachAgain instanceof TeachInfoActivity);
        assertEquals("k-travel-policy", teachAgain.getIntent().getStringExtra("knowledgeId"));
        assertTrue(walkthrough.isFinishing());
        // After the walkthrough, KaUtility.isTeachInitiated reports true.
        assertTrue(KaUtility.isTeachInitiated());
    }

    @Test
    public void feedbackListsItsFeatures() {
        openMainScreen();
        Activity feedback = AppDriver.start(FeedbackActivity.class, null);
        assertEquals(List.of("Meetings", "Tasks", "Knowledge"), waitForRows(feedback, R.id.recycler_feedbacklist, 3));
        // Tapping a feature opens its illustration screen, passing the feature's id, here
        // fb-tasks, as the id extra.
        row(feedback, R.id.recycler_feedbacklist, "Tasks").performClick();
        Activity illustration = AppDriver.follow();
        assertTrue(illustration instanceof FeedBackillustrationActivity);
        assertEquals("fb-tasks", illustration.getIntent().getStringExtra("id"));
        assertTrue(AppDriver.screen(illustration).contains("Tasks"));
    }

    @Test
    public void notOnboardedUserGoesThroughTryNowToTheMainScreen() {
        // The main screen is finished while the session stays stored, so the splash started next
        // sends the user to onboarding rather than to sign-in.
        openMainScreen().finish();
        Activity splash = AppDriver.start(KOSplashActivity.class, null);
        Intent tryNow = AppDriver.nextStarted();
        assertEquals(KoOnboardTryNowActivity.class.getName(), tryNow.getComponent().getClassName());
        Activity screen = AppDriver.start(KoOnboardTryNowActivity.class, tryNow);
        // The card reads the onboarding texts the server gives.
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Try your assistant", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.description)).getText().toString().startsWith("I can type a first question"));
        // it takes most of the screen's width, so its texts read whole and Next shows
        assertTrue(card.getWindow().getDecorView().getWidth() > screen.getWindow().getDecorView().getWidth() * 9 / 10);
        card.findViewById(R.id.next_button).performClick();
        AppDriver.idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Robolectric does not pass activity results between started activities here, so the
        // try-now result is given to the splash by hand, with the same intent it started.
        shadowOf(splash).receiveResult(tryNow, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent main = AppDriver.nextStarted();
        assertEquals(KoraMainActivity.class.getName(), main.getComponent().getClassName());
        // Next on the card counts as a skip. Because getBooleanExtra defaults to true for
        // init_required, a missing extra would fail this check rather than pass it.
        assertTrue(main.getBooleanExtra("skip_clicked", false));
        assertFalse(main.getBooleanExtra("init_required", true));
        assertTrue(splash.isFinishing());

        // Started again, the screen's Try now starts the try-out in the composer.
        Activity again = AppDriver.start(KOSplashActivity.class, null);
        Intent tryAgain = AppDriver.nextStarted();
        Activity screenAgain = AppDriver.start(KoOnboardTryNowActivity.class, tryAgain);
        assertTrue(AppDriver.screen(screenAgain).contains("Skip"));
        AppDriver.click(screenAgain, R.id.btn_try_now);
        // The second splash receives the try-now result the same way; this time the screen it
        // starts types the try-out sentence into its composer.
        shadowOf(again).receiveResult(tryAgain, Activity.RESULT_OK, shadowOf(screenAgain).getResultIntent());
        Activity tryOut = AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> composerText(tryOut).equals("Show me what you can do")));
    }

    @Test
    public void introSlideshowLeadsToSignIn() throws Exception {
        Activity intro = AppDriver.start(KOOnboardWelcomeActivity.class, null);
        AppDriver.click(intro, R.id.signin_button);
        assertTrue(AppDriver.follow() instanceof KOWelcomeActivity);
        assertTrue(intro.isFinishing());

        // Left once its slideshow has started, the screen's timer moves nothing on it.
        ActivityController<KOOnboardWelcomeActivity> left = Robolectric.buildActivity(KOOnboardWelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        left.pause().stop().destroy();
        // Real time passes as well as looper time, so a timer that counts wall-clock time would
        // have fired before idle runs what it posted and the bar is checked.
        Thread.sleep(1500);
        AppDriver.idle();
        // The top progress bar is still INVISIBLE, which shows the timer moved nothing after
        // destroy.
        assertEquals(View.INVISIBLE, left.get().findViewById(R.id.topProgressBar).getVisibility());
    }

    @Test
    public void switchSkillDialogPutsTheSkillInTheComposer() {
        Activity main = openMainScreen();
        Bundle extras = new Bundle();
        extras.putString("userId", "u-alex");
        // The skills are parsed by Gson from JSON objects with name and trigger fields; the
        // TypeToken keeps the generic ArrayList type for the parse.
        ArrayList<PayloadInner.Skill> skills = new Gson().fromJson("[{\"name\":\"Travel\",\"trigger\":\"Ask Travel\"},"
                + "{\"name\":\"HR\",\"trigger\":\"Ask HR\"}]", new TypeToken<ArrayList<PayloadInner.Skill>>() {
        }.getType());
        // The dialog is built with the main activity as its context, and the chosen skill's
        // trigger lands in that activity's composer.
        SkillSwitchDialog dialog = new SkillSwitchDialog(main, extras, skills);
        dialog.show();
        AppDriver.idle();
        RecyclerView list = dialog.findViewById(R.id.skillListView);
        // Child 1 is a plain TextView for the second skill. Clicking it dismisses the dialog and
        // puts that skill's trigger, Ask HR, in the composer.
        assertEquals("HR", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Ask HR", composerText(main));
    }
}
