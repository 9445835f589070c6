/*
 * Exercises the profile and settings screens through AppDriver, then polls until a change reaches
 * both the server's stored profile for the user and the app's cached KaUtility.userProfileModel.
 * serverProfile parses the profile record as JSON. waitForServer applies one predicate to both
 * sides, turning the app's model into JSON with Gson. Intents that screens start are mostly read
 * rather than run; when a result matters, it is passed back by hand with receiveResult or
 * AppDriver.answer. The 1200dp height gives lists room to lay out their rows, since the row
 * helpers see only attached children. After each test the socket manager instance and KaUtility's
 * two static caches are cleared, because static fields outlive a test.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.activities.AppPreferencesActivity;
import com.cynovik.ai.koreassistant.activities.ColorSelectionActivity;
import com.cynovik.ai.koreassistant.activities.DoNotDistrubActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.ModifyWorkHoursActivity;
import com.cynovik.ai.koreassistant.activities.SettingsHomeActivity;
import com.cynovik.ai.koreassistant.activities.SettingsNotification;
import com.cynovik.ai.koreassistant.activities.WetherUnitSelectionActivity;
import com.cynovik.ai.koreassistant.activities.WorkHoursActivity;
import com.cynovik.ai.koreassistant.dialogs.QuitKoraDialog;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.service.KoreDateTimeService;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;
import standin.Profile;

/**
 * The profile and settings jobs, signed in as the demo user against the backend stand-in; each
 * setting is changed twice and read back from the server.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "h1200dp")
public class ProfileSettingsTest {
    /**
     * Created once per test instance, and JUnit makes a new instance for each test method.
     */
    private final BackendStandIn server = BackendStandIn.start();

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
        // openSettings waits for this static profile model to become non-null, so each test must
        // start with it cleared.
        KaUtility.userProfileModel = null;
        KaUtility.setColorModels(null);
    }

    /**
     * Reads and parses the server's copy anew on every call, so each poll sees the latest save.
     */
    private JsonObject serverProfile() {
        return JsonParser.parseString(server.part(Profile.class).profileOf("u-alex")).getAsJsonObject();
    }

    /** The texts of a list's rows, top to bottom. */
    private static List<String> rows(ViewGroup list, int textId) {
        // Rows with no view of that id are skipped instead of failing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Returns the whole row, not its text view, so callers click the row; a missing text fails
     * with the row texts that were found.
     */
    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text))
                return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + rows(list, textId));
    }

    private Activity openSettings() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        // Started with a null intent, so the screen gets no extras.
        Activity settings = AppDriver.start(SettingsHomeActivity.class, null);
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        // Waits for the profile fetched after sign-in and for at least one settings row.
        assertNotNull(AppDriver.waitFor(() -> KaUtility.userProfileModel != null && list.getChildCount() > 0));
        return settings;
    }

    /** Waits until the server holds the change and the app has taken it as the user's profile. */
    private void waitForServer(String what, java.util.function.Predicate<JsonObject> condition) {
        // The failure message is built before the wait starts, so it shows the server profile as
        // it was then. The predicate must hold on both sides: the server JSON and the app model
        // turned into JSON by Gson, whose fields follow the model's serialised names.
        assertNotNull(what + ": " + serverProfile(), AppDriver.waitFor(() -> condition.test(serverProfile())
                && condition.test(JsonParser.parseString(new Gson().toJson(KaUtility.userProfileModel)).getAsJsonObject())));
    }

    @Test
    public void settingsSearchFindsSettingsAndSoundSwitchSaves() {
        Activity settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        // The row is found by its toggle title, and its switch is taken from inside it.
        SwitchCompat sound = (SwitchCompat) ((ViewGroup) row(list, R.id.toggle_title, "Sound")).findViewById(R.id.switch_toggle);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Switching sound off stores no_sound under nPrefs.sound; switching it back on stores the
        // default value checked next.
        waitForServer("sound off", p -> p.getAsJsonObject("nPrefs").get("sound").getAsString().equals("no_sound"));
        sound.performClick();
        waitForServer("sound on", p -> p.getAsJsonObject("nPrefs").get("sound").getAsString().equals("kora_default"));

        // The list filters as text is typed: "wea" leaves one row and "xyz" none.
        AppDriver.type(settings, R.id.edt_search, "wea");
        assertEquals(List.of("Weather Unit"), rows(list, R.id.tv_title));
        AppDriver.type(settings, R.id.edt_search, "xyz");
        assertEquals(0, list.getChildCount());
        AppDriver.type(settings, R.id.edt_search, "Kno");
        row(list, R.id.tv_title, "Knowledge").performClick();
        // The intent is only read: it must name SettingsNotification and carry the row's title as
        // title_name.
        Intent opened = AppDriver.nextStarted();
        assertEquals(SettingsNotification.class.getName(), opened.getComponent().getClassName());
        assertEquals("Knowledge", opened.getStringExtra("title_name"));
    }

    @Test
    public void notificationPreferencesSaveAndComeBack() {
        Activity settings = openSettings();
        row(settings.findViewById(R.id.settings_recycler_view), R.id.tv_title, "Meetings").performClick();
        Activity meetings = AppDriver.follow();
        // The notification screen shows only the group it was opened for.
        assertEquals(View.VISIBLE, meetings.findViewById(R.id.meeting_notif_layout).getVisibility());
        assertEquals(View.GONE, meetings.findViewById(R.id.knolwledge_notif_layout).getVisibility());
        SwitchCompat meetingSwitch = meetings.findViewById(R.id.meeting_switch);
        meetingSwitch.performClick();
        // Each toggle is checked in both directions against the server's MEETINGREQRESPOND flag.
        waitForServer("meeting requests off", p -> !p.getAsJsonObject("nPrefs").get("MEETINGREQRESPOND").getAsBoolean());
        meetingSwitch.performClick();
        waitForServer("meeting requests on", p -> p.getAsJsonObject("nPrefs").get("MEETINGREQRESPOND").getAsBoolean());
        // Another group's setting was left as it was.
        assertTrue(serverProfile().getAsJsonObject("nPrefs").get("KNOWLEDGESHARE").getAsBoolean());

        // A fresh start of the screen reads the saved value back from the server.
        KaUtility.userProfileModel = null;
        // Because the cache was just cleared, this sign-in and the settings screen must load the
        // profile again, so the check below reads the server's value.
        openSettings();
        assertTrue(KaUtility.userProfileModel.getNPrefs().getMEETINGREQRESPOND());
    }

    @Test
    public void appPreferencesSaveSpeakerAndWeatherUnit() {
        openSettings();
        Activity preferences = AppDriver.start(AppPreferencesActivity.class, null);
        SwitchCompat speaker = preferences.findViewById(R.id.speaker_switch);
        assertTrue(speaker.isChecked());
        speaker.performClick();
        // The off check also requires the speakerIcon field to exist in the profile.
        waitForServer("speaker off", p -> p.has("speakerIcon") && !p.get("speakerIcon").getAsBoolean());
        speaker.performClick();
        waitForServer("speaker on", p -> p.get("speakerIcon").getAsBoolean());

        AppDriver.click(preferences, R.id.wether_layout);
        Activity weather = AppDriver.follow();
        assertTrue(weather instanceof WetherUnitSelectionActivity);
        AppDriver.click(weather, R.id.img_fahrenheit);
        // Values stored: 2 after Fahrenheit and 1 after Celsius; tapping Celsius again while it is
        // selected stores 0, so a second tap clears the choice.
        waitForServer("fahrenheit", p -> p.get("weatherUnit").getAsInt() == 2);
        AppDriver.click(weather, R.id.img_celcius);
        waitForServer("celsius", p -> p.get("weatherUnit").getAsInt() == 1);
        AppDriver.click(weather, R.id.img_celcius);
        waitForServer("none", p -> p.get("weatherUnit").getAsInt() == 0);
    }

    @Test
    public void doNotDisturbPausesAndTurnsOff() {
        openSettings();
        Activity dnd = AppDriver.start(DoNotDistrubActivity.class, null);
        // The banner is hidden while DND is not set.
        assertEquals(View.GONE, dnd.findViewById(R.id.dnd_root_view).getVisibility());
        RecyclerView slots = dnd.findViewById(R.id.recycler_dnd_list);
        // Taken before the tap, so the saved dndTill, a millisecond time, must be at least
        // 3,600,000 ms (one hour) after it.
        long before = System.currentTimeMillis();
        row(slots, R.id.tv_dnd_time, "For 1 hour").performClick();
        waitForServer("paused an hour", p -> p.getAsJsonObject("nPrefs").get("dndTill").getAsLong() >= before + 3600000);
        assertNotNull(AppDriver.waitFor(() -> "DND updated".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, dnd.findViewById(R.id.dnd_root_view).getVisibility());
        // Once the hour is over, the next clock tick takes the banner down.
        Robolectric.setupService(KoreDateTimeService.class);
        // Moves the cached DND end one millisecond into the past; only the app's copy changes, not
        // the server's.
        KaUtility.userProfileModel.getNPrefs().setDndTill(System.currentTimeMillis() - 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppDriver.idle();
        assertEquals(View.GONE, dnd.findViewById(R.id.dnd_root_view).getVisibility());

        row(slots, R.id.tv_dnd_time, "Until I turn it off").performClick();
        // -1 is the value stored when DND lasts until it is turned off.
        waitForServer("paused until off", p -> p.getAsJsonObject("nPrefs").get("dndTill").getAsLong() == -1);
        assertNotNull(AppDriver.waitFor(() -> ((TextView) dnd.findViewById(R.id.tv_time)).getText().toString().contains("until DND is turned off")));

        AppDriver.click(dnd, R.id.tv_turnoff);
        // Turning DND off stores 0.
        waitForServer("off", p -> p.getAsJsonObject("nPrefs").get("dndTill").getAsLong() == 0);
        assertNotNull(AppDriver.waitFor(() -> "DND turned off".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, dnd.findViewById(R.id.dnd_root_view).getVisibility());
    }

    @Test
    public void quitMenuClearsTheChatAndStartsOver() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertNotNull(AppDriver.waitFor(() -> server.isOnline("u-alex")));
        AppDriver.type(main, R.id.edit_text, "hello");
        AppDriver.click(main, R.id.imgSend);
        RecyclerView chat = main.findViewById(R.id.chatList);
        // Waits for two rows in the chat list after the message is sent.
        assertNotNull(AppDriver.waitFor(() -> chat.getChildCount() == 2));

        shadowOf(main).clickMenuItem(R.id.menu_quit);
        AppDriver.idle();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof QuitKoraDialog);
        RecyclerView options = quit.findViewById(R.id.quitKoraListView);
        // The quit dialog offers exactly these three options, in this order.
        assertEquals(List.of("Cancel Dialog", "Clear Screen", "Help"), rows(options, R.id.quit_kora_list_tv));
        row(options, R.id.quit_kora_list_tv, "Clear Screen").performClick();
        AppDriver.idle();
        assertTrue(!quit.isShowing());
        // After Clear Screen the conversation log holds four lines, and the third must be the
        // user's "Start over".
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").size() == 4));
        assertEquals("user: Start over", server.conversation("u-alex").get(2));
        // The chat list starts again from empty, so it once more holds two rows, the first being
        // the new user message.
        assertNotNull(AppDriver.waitFor(() -> chat.getChildCount() == 2));
        assertEquals("Start over", ((TextView) chat.getChildAt(0).findViewById(R.id.bubble_text)).getText().toString());
    }

    /** Edits one day's hours in the editor the work hours screen opens; returns its result. */
    private static void editDay(Activity workHours, int day, int startHour, boolean forAll) {
        // Tapping a day only records an intent; the editor is started by hand with that intent,
        // and its result goes back through receiveResult, as the platform would deliver it on
        // return.
        ListView days = workHours.findViewById(R.id.work_hours_list);
        days.performItemClick(days.getChildAt(day), day, day);
        Intent asked = AppDriver.nextStarted();
        Activity editor = AppDriver.start(ModifyWorkHoursActivity.class, asked);
        // A start after the end is refused.
        AppDriver.click(editor, R.id.start_time_selector);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:00 as the start falls after the day's end, so the editor refuses it with the alert
        // checked below.
        picker.updateTime(18, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("End time should be greater-than Start time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppDriver.click(editor, R.id.start_time_selector);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The accepted start is startHour:30, for example 8:30, which the server stores as 510
        // minutes after midnight.
        picker.updateTime(startHour, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // forAll picks button1, which applies the change to every day; button2 applies it to this
        // day only, as the server checks that follow show.
        AppDriver.click(editor, forAll ? R.id.button1 : R.id.button2);
        // Pressing back finishes the editor, and the result intent it set is read next.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        shadowOf(workHours).receiveResult(asked, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        AppDriver.idle();
    }

    @Test
    public void workHoursAndTimeZoneSave() {
        Activity settings = openSettings();
        row(settings.findViewById(R.id.settings_recycler_view), R.id.tv_title, "User Preferences").performClick();
        Activity preferences = AppDriver.follow();
        assertEquals("Used to schedule your meetings and to set the due time of your tasks",
                ((TextView) preferences.findViewById(R.id.tv_workdesc)).getText().toString());
        ((View) preferences.findViewById(R.id.tv_workdesc).getParent().getParent()).performClick();
        Activity workHours = AppDriver.follow();
        assertTrue(workHours instanceof WorkHoursActivity);
        ListView days = workHours.findViewById(R.id.work_hours_list);
        // One row per day of the week, Sunday first.
        assertNotNull(AppDriver.waitFor(() -> days.getChildCount() == 7));
        assertEquals("Sundays", ((TextView) days.getChildAt(0).findViewById(R.id.day)).getText().toString());
        assertEquals("Unavailable", ((TextView) days.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("09:00 AM to 05:00 PM", ((TextView) days.getChildAt(1).findViewById(R.id.time)).getText().toString());

        editDay(workHours, 1, 8, false);
        // Editing day 1 to 8:30 gives 510; day 2 keeps 540 (9:00). Editing day 1 to 10:30 for all
        // days then gives 630 on day 4, and day 2's row reads 10:30.
        assertNotNull(AppDriver.waitFor(() -> serverProfile().getAsJsonArray("workHours").get(1).getAsJsonObject().get("start").getAsInt() == 510));
        assertEquals(540, serverProfile().getAsJsonArray("workHours").get(2).getAsJsonObject().get("start").getAsInt());
        editDay(workHours, 1, 10, true);
        assertNotNull(AppDriver.waitFor(() -> serverProfile().getAsJsonArray("workHours").get(4).getAsJsonObject().get("start").getAsInt() == 630));
        assertEquals("10:30 AM to 05:00 PM", ((TextView) days.getChildAt(2).findViewById(R.id.time)).getText().toString());

        AppDriver.click(workHours, R.id.home_zone);
        Intent asked = AppDriver.nextStarted();
        // The zone picker is asked with the current work zone as its timezone_id extra.
        assertEquals("America/New_York", asked.getStringExtra("timezone_id"));
        Activity zones = AppDriver.start(com.cynovik.ai.koreassistant.activities.TimeZoneListingActivity.class, asked);
        RecyclerView zoneRows = zones.findViewById(R.id.timezones_list);
        assertNotNull(AppDriver.waitFor(() -> zoneRows.getChildCount() > 0 && zoneRows.getVisibility() == View.VISIBLE));
        row(zoneRows, R.id.txtCity, "London").performClick();
        // Tapping a city finishes the listing at once; its result is passed to the work hours
        // screen by hand.
        assertTrue(zones.isFinishing());
        shadowOf(workHours).receiveResult(asked, Activity.RESULT_OK, shadowOf(zones).getResultIntent());
        AppDriver.idle();
        // The zone id and the city name are stored as separate fields.
        assertNotNull(AppDriver.waitFor(() -> serverProfile().get("workTimeZone").getAsString().equals("Europe/London")));
        assertEquals("London", serverProfile().get("workTimeZoneCity").getAsString());
        assertEquals("Europe/London", ((TextView) workHours.findViewById(R.id.home_type)).getText().toString());

        // During onboarding, Next goes on to the main screen.
        Intent onboarding = new Intent(RuntimeEnvironment.getApplication(), WorkHoursActivity.class).putExtra("is_on_boarding", true);
        Activity setup = AppDriver.start(WorkHoursActivity.class, onboarding);
        AppDriver.click(setup, R.id.next_button);
        assertEquals(KoraMainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void accountViewShowsTheProfileAndOpensItsLinks() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        Activity account = AppDriver.start(com.cynovik.ai.koreassistant.activities.KaAccountViewActivity.class, null);
        assertEquals("alex@acme.example", ((TextView) account.findViewById(R.id.txt_view_account_view_email_id)).getText().toString());
        assertEquals("Alex", ((TextView) account.findViewById(R.id.txt_view_account_view_name)).getText().toString().split(" ")[0]);
        // Parallel arrays: link i must start activity i; the intents are only read, so the account
        // screen stays open for the next click.
        int[] links = {R.id.meeting_types, R.id.work_hours, R.id.action_emails};
        Class<?>[] opens = {com.cynovik.ai.koreassistant.activities.MeetingTypesListingActivity.class, WorkHoursActivity.class,
                com.cynovik.ai.koreassistant.activities.ActionEmailsActivity.class};
        for (int i = 0; i < links.length; i++) {
            AppDriver.click(account, links[i]);
            assertEquals(opens[i].getName(), AppDriver.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void colourPickerOffersTheServersPaletteAndReturnsTheNewColour() {
        openSettings();
        // Opened with a starting colour, which the first palette entry is then expected to mark as
        // selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorSelectionActivity.class).putExtra("selected_color", "#3942F6");
        Activity picker = AppDriver.start(ColorSelectionActivity.class, intent);
        ListView colours = picker.findViewById(R.id.color_select_lv);
        // Waits until the palette shows six colours.
        assertNotNull(AppDriver.waitFor(() -> colours.getChildCount() == 6));
        assertEquals(View.VISIBLE, colours.getChildAt(0).findViewById(R.id.color_selection).getVisibility());
        MenuItem done = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done);
        // Done is enabled only while the choice differs from the starting colour: picking entry 1
        // enables it, and going back to entry 0 disables it again.
        assertTrue(!done.isEnabled());
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        assertTrue(done.isEnabled());
        colours.performItemClick(colours.getChildAt(0), 0, 0);
        assertTrue(!done.isEnabled());
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        picker.onOptionsItemSelected(done);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Entry 1's colour comes back in the result as the selected_color extra.
        assertEquals("#fd6545", shadowOf(picker).getResultIntent().getStringExtra("selected_color"));
    }

    @Test
    public void profileMenuOpensFromTheMainScreenAndLeadsToItsRows() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Activity menu = AppDriver.follow();
        assertTrue(menu instanceof com.cynovik.ai.koreassistant.activities.KaProfileActivity);
        assertEquals("Alex", ((TextView) menu.findViewById(R.id.user_name_tv)).getText().toString().split(" ")[0]);
        // Parallel arrays: row i must start activity i, and every click finishes the profile
        // screen, so a new one is started for each row after the first.
        int[] rowIds = {R.id.do_not_disturb_linear, R.id.teams_linear, R.id.settings_linear, R.id.skills_linear, R.id.feedback_linear, R.id.child_profile_linear};
        Class<?>[] opens = {DoNotDistrubActivity.class, com.cynovik.ai.koreassistant.activities.KaTeamsHomeActivity.class, SettingsHomeActivity.class,
                com.cynovik.ai.koreassistant.activities.KaSkillsWebViewActivity.class, com.cynovik.ai.koreassistant.activities.FeedbackActivity.class,
                com.cynovik.ai.koreassistant.activities.KaProfileDetailsActivity.class};
        for (int i = 0; i < rowIds.length; i++) {
            Activity screen = i == 0 ? menu : AppDriver.start(com.cynovik.ai.koreassistant.activities.KaProfileActivity.class, null);
            AppDriver.click(screen, rowIds[i]);
            assertEquals(opens[i].getName(), AppDriver.nextStarted().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void signOutFromTheMenuReturnsToSignIn() {
        // Refused by a server that lost the session, signing out says so and leaves the user in.
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        // With every session dropped, the sign-out request is refused.
        server.forgetSessions();
        Activity refused = AppDriver.start(com.cynovik.ai.koreassistant.activities.KaProfileActivity.class, null);
        AppDriver.click(refused, R.id.signout_linear);
        // btnRight is the confirming button of the sign-out dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertNotNull(AppDriver.waitFor(() -> refused.getString(R.string.oops).equals(ShadowToast.getTextOfLatestToast())));
        // The refused sign-out leaves the stored user data in place.
        assertNotNull(com.cynovik.korelib.managers.UserDataManager.getUserData());

        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        Activity menu = AppDriver.start(com.cynovik.ai.koreassistant.activities.KaProfileActivity.class, null);
        AppDriver.click(menu, R.id.signout_linear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnRight).performClick();
        assertNotNull(AppDriver.waitFor(() -> com.cynovik.korelib.managers.UserDataManager.getUserData() == null));
        Intent launcher = AppDriver.nextStarted();
        // The launch intent sent on sign-out carries startTime true.
        assertTrue(launcher.getBooleanExtra("startTime", false));
        // A new start asks to sign in.
        AppDriver.start(com.cynovik.kora.workassistant.activities.KOSplashActivity.class, null);
        // Polls the started activities until the splash screen hands over to the welcome screen.
        assertNotNull(AppDriver.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("KOWelcomeActivity");
        }));
    }

    /** Counts the colour changes the app tells its screens about. */
    public static class ColourListener {
        public final List<String> colours = new ArrayList<>();

        public void onEventMainThread(kore.botssdk.events.ProfileColorUpdateEvent event) {
            colours.add("changed");
        }
    }

    @Test
    public void profileDetailsShowTheProfileAndChangeColourAndPicture() throws Exception {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        Activity details = AppDriver.start(com.cynovik.ai.koreassistant.activities.KaProfileDetailsActivity.class, null);
        View mobile = details.findViewById(R.id.mobile_num_linear);
        assertNotNull(AppDriver.waitFor(() -> mobile.getVisibility() == View.VISIBLE));
        // The phone row only becomes visible once the profile has loaded, and it shows the stored
        // number.
        assertEquals("+1 212 555 0147", ((TextView) mobile.findViewById(R.id.profile_tv)).getText().toString());
        assertEquals("Operations", ((TextView) details.findViewById(R.id.department_linear).findViewById(R.id.profile_tv)).getText().toString());

        // Colour: the picker's choice is saved and told to the other screens.
        ColourListener listener = new ColourListener();
        // Registered before the colour change, so the event it causes is counted.
        kore.botssdk.event.KoreEventCenter.register(listener);
        AppDriver.click(details, R.id.profile_relative);
        ListView options = ((com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        // Option 1 of the picture sheet leads to the colour picker; the picker's result is
        // supplied by AppDriver.answer.
        options.performItemClick(options.getChildAt(1), 1, 1);
        AppDriver.answer(details, Activity.RESULT_OK, new Intent().putExtra("selected_color", "#fd6545"));
        assertNotNull(AppDriver.waitFor(() -> serverProfile().get("color").getAsString().equals("#fd6545")));
        // The other settings stay as they were.
        assertEquals(1, serverProfile().get("weatherUnit").getAsInt());
        assertTrue(serverProfile().get("enableOnlineMeet").getAsBoolean());
        assertNotNull(AppDriver.waitFor(() -> listener.colours.size() == 1));
        // Unregistered so the listener cannot count events in later steps.
        kore.botssdk.event.KoreEventCenter.unregister(listener);

        // Picture: a chosen image is uploaded and becomes the profile picture.
        java.io.File image = java.io.File.createTempFile("pick", ".jpg");
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(image));
        AppDriver.click(details, R.id.profile_relative);
        options = ((com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        // Option 0 opens a second sheet, and its entry 1 asks the picker with pickType "choose".
        options.performItemClick(options.getChildAt(0), 0, 0);
        AppDriver.idle();
        ListView modes = ((com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        Intent asked = AppDriver.answer(details, Activity.RESULT_OK, new Intent().putExtra("filePath", image.getPath()).putExtra("fileName", image.getName()));
        assertEquals("choose", asked.getStringExtra("pickType"));
        // After the upload, the server's stored icon name also becomes the cached user's image.
        assertNotNull(AppDriver.waitFor(() -> "profile.png".equals(com.cynovik.korelib.managers.UserDataManager.getUserData().getImg())));
        assertEquals("profile.png", serverProfile().get("icon").getAsString());

        // Remove: offered now that there is a picture.
        AppDriver.click(details, R.id.profile_relative);
        options = ((com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        // The sheet now has three options, the third being remove.
        assertEquals(3, options.getCount());
        options.performItemClick(options.getChildAt(2), 2, 2);
        // Removing stores the no-avatar value on the server and then in the cached user data.
        assertNotNull(AppDriver.waitFor(() -> serverProfile().get("icon").getAsString().equals("no-avatar")));
        assertNotNull(AppDriver.waitFor(() -> "no-avatar".equals(com.cynovik.korelib.managers.UserDataManager.getUserData().getImg())));

        // A new sign-in brings back the saved colour and picture.
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertEquals("#fd6545", com.cynovik.korelib.managers.UserDataManager.getUserData().getProfColour());
        assertEquals("no-avatar", com.cynovik.korelib.managers.UserDataManager.getUserData().getImg());
    }
}
