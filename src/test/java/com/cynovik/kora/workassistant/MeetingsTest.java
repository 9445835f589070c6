/*
 * Tests the meeting screens end to end under Robolectric, signed in before each test, with the
 * socket manager killed after it. It covers listing and adding meeting types, the room finder's
 * filters and result, and building a meeting request through its chain of picker screens. It also
 * covers follow-ups, meeting details opened from an event id, action email names and the
 * calendar's request lists. Helpers read what the screens show (list row titles with their default
 * mark, recycler row texts joined by " | ", snackbar and toast texts) and drive popups, menus and
 * dialogs as a user would. Screens started for a result are completed by hand, by passing the
 * callee's result code and intent to the caller through receiveResult.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.activities.ActionEmailsActivity;
import com.cynovik.ai.koreassistant.activities.CalendarViewActivity;
import com.cynovik.ai.koreassistant.activities.AddWebMeetingTypeActivity;
import com.cynovik.ai.koreassistant.activities.FollowupFullViewActivity;
import com.cynovik.ai.koreassistant.activities.FollowupMeetingCancel;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.activities.MeetingCreationActivity;
import com.cynovik.ai.koreassistant.activities.MeetingCustomDateSelectionActivity;
import com.cynovik.ai.koreassistant.activities.MeetingDurationSelectionActivity;
import com.cynovik.ai.koreassistant.activities.MeetingScheduleSelectionActivity;
import com.cynovik.ai.koreassistant.activities.RoomFinderActivity;
import com.cynovik.ai.koreassistant.activities.MeetingTypesListingActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The meeting jobs, signed in as the demo user against the backend stand-in.
 */
@RunWith(AppRunner.class)
public class MeetingsTest {

    @Before
    public void signIn() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
    }

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /** The names shown in a list of meeting types, each with " (Default)" when it is the default. */
    private static List<String> rows(Activity activity, int listId) {
        // Reads only the rows the ListView has laid out as children. An empty default_view text
        // means the row is not the default; otherwise that text is appended in parentheses as it
        // stands, so "Mobile" with the mark "Default" becomes "Mobile (Default)".
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText().toString();
            String mark = ((TextView) list.getChildAt(i).findViewById(R.id.default_view)).getText().toString();
            names.add(mark.isEmpty() ? name : name + " (" + mark + ")");
        }
        return names;
    }

    private static List<String> waitForRows(Activity activity, int listId, int count) {
        // The supplier returns null while the row count differs and the rows once it matches. On
        // failure, the message reads the rows once more to show what was there.
        List<String> names = AppDriver.waitFor(() -> rows(activity, listId).size() == count ? rows(activity, listId) : null);
        assertNotNull("expected " + count + " rows, saw " + rows(activity, listId), names);
        return names;
    }

    /** Opens a row's options menu and picks the item with that title. */
    private static void pickRowOption(Activity activity, int listId, int row, String title) {
        ListView list = activity.findViewById(listId);
        // Tapping the row's options view opens a PopupMenu. The latest one Robolectric recorded is
        // searched by title, and its item listener is called directly with the matching item.
        list.getChildAt(row).findViewById(R.id.options_view).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                AppDriver.idle();
                return;
            }
        }
        // Reached when no item in the menu has that title.
        throw new AssertionError("no option " + title);
    }

    private static void answerDialog(int button) {
        // Works on whichever AlertDialog was shown last; button is a DialogInterface constant such
        // as BUTTON_POSITIVE.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        AppDriver.idle();
    }

    /** The text of the snackbar the screen shows; waits until it is gone, so the next one shows at once. */
    private static String snackbar(Activity activity) {
        // The first wait ends when a snackbar_text view exists, and the second when it has been
        // removed. Without the second wait, the next call could read the old message before the
        // new snackbar shows.
        String shown = AppDriver.waitFor(() -> {
            TextView text = activity.findViewById(R.id.snackbar_text);
            return text == null ? null : text.getText().toString();
        });
        AppDriver.waitFor(() -> activity.findViewById(R.id.snackbar_text) == null);
        return shown;
    }

    private static void clickMenu(Activity activity, int id) {
        // clickMenuItem sends the item to the activity's options item handling as if it had been
        // tapped; idle then runs what the handler posts.
        shadowOf(activity).clickMenuItem(id);
        AppDriver.idle();
    }

    @Test
    public void meetingTypesListSetsDefaultAndDeletes() {
        Activity listing = AppDriver.start(MeetingTypesListingActivity.class, null);
        // Each of the three kinds starts with two types, and only one web type carries the default
        // mark.
        assertEquals(List.of("Team bridge (Default)", "Client room"), waitForRows(listing, R.id.web_list, 2));
        assertEquals(List.of("Desk line", "Mobile"), waitForRows(listing, R.id.phone_list, 2));
        assertEquals(List.of("Orion", "Vega"), waitForRows(listing, R.id.room_list, 2));

        // Making the second phone type the default also removes the mark from the web type, so
        // there is one default across all three lists.
        pickRowOption(listing, R.id.phone_list, 1, "Set as Default Meeting Type");
        assertEquals("Success !!!", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(List.of("Desk line", "Mobile (Default)"), waitForRows(listing, R.id.phone_list, 2));
        assertEquals(List.of("Team bridge", "Client room"), rows(listing, R.id.web_list));

        pickRowOption(listing, R.id.room_list, 0, "Delete");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Delete takes effect only after the confirmation dialog's positive button.
        assertEquals(List.of("Vega"), waitForRows(listing, R.id.room_list, 1));
        // A new listing is opened after this one finishes, to show that the deletion was kept by
        // the backend and not only dropped from the adapter.
        listing.finish();
        Activity again = AppDriver.start(MeetingTypesListingActivity.class, null);
        assertEquals(List.of("Vega"), waitForRows(again, R.id.room_list, 1));
    }

    @Test
    public void addWebMeetingTypeChecksItsFields() {
        Activity listing = AppDriver.start(MeetingTypesListingActivity.class, null);
        waitForRows(listing, R.id.web_list, 2);
        AppDriver.click(listing, R.id.add_web);
        Activity add = AppDriver.follow();
        assertTrue(add instanceof AddWebMeetingTypeActivity);

        // The checks come in order. A title alone fails, details without a URL fail, and a name
        // that matches an existing type ignoring case and trailing space ("client ROOM " against
        // "Client room") fails. Only a fresh name with a URL in the details is saved.
        AppDriver.type(add, R.id.meeting_title, "Design review");
        clickMenu(add, R.id.add);
        assertEquals("Please provide valid details", snackbar(add));
        AppDriver.type(add, R.id.meeting_details, "bring coffee");
        clickMenu(add, R.id.add);
        assertEquals("Please provide web meeting URL in details", snackbar(add));
        AppDriver.type(add, R.id.meeting_title, "client ROOM ");
        AppDriver.type(add, R.id.meeting_details, "https://meet.acme.example/design");
        clickMenu(add, R.id.add);
        assertEquals("Meeting Type with the similar name already exist, please try with different name", snackbar(add));
        AppDriver.type(add, R.id.meeting_title, "Design review");
        clickMenu(add, R.id.add);
        assertNotNull(AppDriver.waitFor(add::isFinishing));

        // The add screen was started for a result, so its result code and intent are handed to the
        // listing by hand; the listing then shows the new type as the third web row.
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(List.of("Team bridge (Default)", "Client room", "Design review"), waitForRows(listing, R.id.web_list, 3));
    }

    /** The texts of a recycler's rows, each row's texts joined by " | ". */
    private static List<String> recyclerRows(Activity activity, int recyclerId) {
        // Only the attached child views are read, so rows scrolled out of the recycler are left
        // out.
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            rows.add(texts(recycler.getChildAt(i)));
        return rows;
    }

    /**
     * Walks the view tree depth first. A TextView gives its text; a group joins the non-empty
     * texts of its visible children with " | ", and hidden children count as empty. Any other view
     * gives the empty string. For example, a row holding the texts Orion, a gone badge and 08
     * gives "Orion | 08".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View child = ((android.view.ViewGroup) view).getChildAt(i);
                String text = child.getVisibility() == View.VISIBLE ? texts(child) : "";
                if (!text.isEmpty())
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        return sb.toString();
    }

    /** Taps a filter box and gives back the popup it opens. */
    private static View openPopup(Activity activity, int boxId) {
        // The popup shown before the tap is remembered, so one left open by an earlier filter is
        // not taken for the new one; the new one must also be showing.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.click(activity, boxId);
        PopupWindow popup = AppDriver.waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != before && latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** Binds a row of a popup's recycler and taps the view with the given id in it. */
    private static void tapPopupRow(View popup, int recyclerId, int position, int viewId) {
        RecyclerView recycler = popup.findViewById(recyclerId);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The row is built and bound through the adapter rather than looked up among the
        // recycler's children, so it is there whether or not the popup has laid the recycler out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(viewId).performClick();
        AppDriver.idle();
    }

    @Test
    public void roomFinderFiltersAndReturnsChosenRooms() {
        // The data extra is a map with dateTime in epoch milliseconds and duration.amount, both as
        // doubles, the form Gson gives numbers when it parses JSON into a map.
        HashMap<String, Object> duration = new HashMap<>();
        duration.put("amount", 30.0);
        HashMap<String, Object> data = new HashMap<>();
        data.put("dateTime", (double) System.currentTimeMillis());
        data.put("duration", duration);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomFinderActivity.class).putExtra("data", data);
        Activity finder = AppDriver.start(RoomFinderActivity.class, intent);
        // Each row reads name, then floor and building with city, then a two-digit field. Before a
        // building is picked, rooms from more than one building are listed.
        assertEquals(List.of("Pier | Floor 1,Dockside, Boston | 06", "Vega | Ground floor,Acme Tower, New York | 04"),
                AppDriver.waitFor(() -> recyclerRows(finder, R.id.rooms_recycler).size() == 2 ? recyclerRows(finder, R.id.rooms_recycler) : null));

        // the building picker: New York's first building
        View picker = openPopup(finder, R.id.layout_building);
        ExpandableListView buildings = picker.findViewById(R.id.lvExp);
        assertEquals(2, buildings.getExpandableListAdapter().getGroupCount());
        // The group has to be expanded first. Flat position 1 is then the first child of group 0,
        // because the group header itself is position 0.
        buildings.expandGroup(0);
        View tower = buildings.getExpandableListAdapter().getChildView(0, 0, false, null, buildings);
        buildings.performItemClick(tower, 1, 0);
        AppDriver.idle();
        // Picking the building changes both the label and the room list, which now holds only that
        // building's three rooms.
        assertEquals("Acme Tower", ((TextView) finder.findViewById(R.id.tv_building)).getText().toString());
        assertEquals(List.of("Orion | Floor 3,Acme Tower, New York | 08", "Vega | Ground floor,Acme Tower, New York | 04",
                "Lyra | Floor 3,Acme Tower, New York | 12"), AppDriver.waitFor(() ->
                recyclerRows(finder, R.id.rooms_recycler).size() == 3 ? recyclerRows(finder, R.id.rooms_recycler) : null));

        // floor 3 (Any, Ground floor, Floor 1, 2, 3), then the video feature
        tapPopupRow(openPopup(finder, R.id.layout_floor_main), R.id.recycler_floor, 4, R.id.tv_floor_no);
        // Floor position 4 counts from Any at 0, so the ground floor room drops out.
        assertEquals(List.of("Orion | Floor 3,Acme Tower, New York | 08", "Lyra | Floor 3,Acme Tower, New York | 12"),
                recyclerRows(finder, R.id.rooms_recycler));
        // Filters stack: the feature checkbox narrows the two third-floor rooms down to one.
        tapPopupRow(openPopup(finder, R.id.layout_feature), R.id.recyler_featuer, 1, R.id.feature_checkbox);
        assertEquals(List.of("Orion | Floor 3,Acme Tower, New York | 08"), recyclerRows(finder, R.id.rooms_recycler));

        // confirm needs a room
        AppDriver.click(finder, R.id.btnConfirm);
        // With no room picked, confirm leaves the screen open.
        assertTrue(!finder.isFinishing());
        ((RecyclerView) finder.findViewById(R.id.rooms_recycler)).getChildAt(0).performClick();
        AppDriver.idle();
        assertEquals("1 Room selected", ((TextView) finder.findViewById(R.id.text_count)).getText().toString());
        AppDriver.click(finder, R.id.btnConfirm);
        assertTrue(finder.isFinishing());
        // The result carries a message for the user and a JSON payload string with the action and
        // each chosen room's id and status.
        Intent result = shadowOf(finder).getResultIntent();
        assertEquals("Ok, I have added room.", result.getStringExtra("message"));
        com.google.gson.JsonObject payload = com.google.gson.JsonParser.parseString(result.getStringExtra("payload")).getAsJsonObject();
        assertEquals("addroom", payload.get("action").getAsString());
        assertEquals("rm-orion", payload.getAsJsonArray("rooms").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("available", payload.getAsJsonArray("rooms").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** Leaves a screen started for a result with back, and hands its result to the screen that started it. */
    private static void backTo(Activity caller, Activity callee) {
        // Back sets the callee's result. The caller's pending started-for-result intent is passed
        // so that receiveResult matches its request code.
        callee.onBackPressed();
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppDriver.idle();
    }

    private static void tapListItem(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The item view comes from the adapter rather than from the list's children; the position
        // is passed as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.idle();
    }

    @Test
    public void meetingRequestCollectsAttendeesDurationAndDates() {
        Activity form = AppDriver.start(MeetingCreationActivity.class, null);
        // Validation runs title first, then participants; each failure shows a toast and keeps the
        // form open.
        clickMenu(form, R.id.add);
        assertEquals("Meeting title is required", ShadowToast.getTextOfLatestToast());
        AppDriver.type(form, R.id.meeting_name, "Roadmap sync");
        clickMenu(form, R.id.add);
        assertEquals("Meeting participants are required ", ShadowToast.getTextOfLatestToast());

        // the share screen answers with the people picked: Dana required, Luis optional
        AppDriver.click(form, R.id.add_user_layout);
        HashMap<String, Integer> picked = new HashMap<>();
        picked.put("u-dana", 0);
        picked.put("u-luis", 1);
        // The intent answered is the one the form started; it is checked next by its request code
        // and its target class.
        Intent shared = AppDriver.answer(form, Activity.RESULT_OK, new Intent().putExtra("payload", picked));
        assertEquals(569, shadowOf(form).getNextStartedActivityForResult().requestCode);
        assertEquals("com.cynovik.ai.koreassistant.activities.ShareInfoActivity", shared.getComponent().getClassName());
        assertNotNull(AppDriver.waitFor(() -> ((ListView) form.findViewById(R.id.added_people_list)).getChildCount() == 2));

        AppDriver.click(form, R.id.duration_selection_layout);
        Activity duration = AppDriver.follow();
        assertTrue(duration instanceof MeetingDurationSelectionActivity);
        // Duration row 3 is shown as "1 hr 30 mins " and later sent in the payload as 90.
        tapListItem(duration, R.id.duration_list, 3);
        backTo(form, duration);
        assertEquals("1 hr 30 mins ", ((TextView) form.findViewById(R.id.selected_duration)).getText().toString());

        AppDriver.click(form, R.id.date_time_selector);
        Activity schedule = AppDriver.follow();
        assertTrue(schedule instanceof MeetingScheduleSelectionActivity);
        // Time row 1 reads as Morning and date row 4 opens the custom date screen, whose start
        // picker is then set three days ahead of today.
        tapListItem(schedule, R.id.time_list, 1);
        tapListItem(schedule, R.id.date_list, 4);
        Activity custom = AppDriver.follow();
        assertTrue(custom instanceof MeetingCustomDateSelectionActivity);
        android.widget.DatePicker start = custom.findViewById(R.id.start_date_picker);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 3);
        start.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        // Results go back innermost first, from the custom screen to the schedule screen and then
        // from the schedule screen to the form, so each caller finds its own pending request.
        backTo(schedule, custom);
        backTo(form, schedule);
        assertEquals("Morning ,Custom ", ((TextView) form.findViewById(R.id.selected_date)).getText().toString());

        clickMenu(form, R.id.add);
        assertTrue(form.isFinishing());
        com.google.gson.JsonObject payload = com.google.gson.JsonParser.parseString(
                shadowOf(form).getResultIntent().getStringExtra("payload")).getAsJsonObject();
        assertEquals("Roadmap sync", payload.get("title").getAsString());
        assertEquals(90, payload.get("duration").getAsInt());
        assertEquals(2, payload.getAsJsonArray("invitees").size());
        // starttime is epoch milliseconds. Read back in the default time zone, it must fall on the
        // picked day at hour 9, which goes with the Morning choice.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.setTimeInMillis(payload.getAsJsonObject("when").get("starttime").getAsLong());
        assertEquals(day.get(java.util.Calendar.DAY_OF_YEAR), from.get(java.util.Calendar.DAY_OF_YEAR));
        assertEquals(9, from.get(java.util.Calendar.HOUR_OF_DAY));
        assertTrue(shadowOf(form).getResultIntent().getStringExtra("message").contains("Invitees: "));
    }

    private static Activity openFollowup(String mId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowupFullViewActivity.class).putExtra("mId", mId);
        Activity followup = AppDriver.start(FollowupFullViewActivity.class, intent);
        // The view container gaining children is the sign that the request has loaded.
        assertNotNull(AppDriver.waitFor(() -> ((android.view.ViewGroup) followup.findViewById(R.id.view_container)).getChildCount() > 0));
        return followup;
    }

    /** The follow-up card with that title. */
    private static View card(Activity followup, String title) {
        // Cards are matched on the start of their tv_respondents text, so text after the heading
        // does not matter.
        android.view.ViewGroup cards = followup.findViewById(R.id.view_container);
        for (int i = 0; i < cards.getChildCount(); i++)
            if (((TextView) cards.getChildAt(i).findViewById(R.id.tv_respondents)).getText().toString().startsWith(title))
                return cards.getChildAt(i);
        throw new AssertionError("no card " + title);
    }

    @Test
    public void followupRemindsSchedulesAndCancels() {
        Activity followup = openFollowup("mr-roadmap");
        assertEquals("Roadmap review", ((TextView) followup.findViewById(R.id.title)).getText().toString());
        assertEquals("2 out of 3 people responded", ((TextView) followup.findViewById(R.id.tv_respondents)).getText().toString());
        assertEquals(4, ((android.view.ViewGroup) followup.findViewById(R.id.view_container)).getChildCount());
        assertTrue(texts(card(followup, "Invitees who did not respond")).contains("Mei Chen"));

        // The no-response card's button asks for confirmation first; only the positive answer
        // sends the reminder and its toast.
        card(followup, "Invitees who did not respond").findViewById(R.id.action_button).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Reminder sent to invitees who did not respond", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));

        // the first slot becomes a meeting, and its details open
        android.view.ViewGroup cards = followup.findViewById(R.id.view_container);
        cards.getChildAt(0).findViewById(R.id.action_button).performClick();
        Activity details = AppDriver.follow();
        assertTrue(details instanceof ViewMeetingDetailsActivity);
        assertNotNull(AppDriver.waitFor(() -> "Roadmap review".equals(((TextView) details.findViewById(R.id.meeting_title_view)).getText().toString())));
        assertEquals("Alex Morgan, Dana Wu, Luis Ortega, Mei Chen", ((TextView) details.findViewById(R.id.meeting_attendees_view)).getText().toString());
        assertEquals("https://meet.acme.example/alex", ((TextView) details.findViewById(R.id.meeting_where_view)).getText().toString());
        // Lets the actions view fill in after the details load, before its visible texts are read.
        AppDriver.idle();
        assertEquals("Join | Take notes", texts(details.findViewById(R.id.meeting_actions_view)));

        // A second follow-up screen for the same request cancels it through the bottom button
        // container; after confirming, the cancel summary lists two slots, one per line.
        Activity again = openFollowup("mr-roadmap");
        again.findViewById(R.id.buttoncontainer).findViewById(R.id.action_button).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Activity cancelled = AppDriver.follow();
        assertTrue(cancelled instanceof FollowupMeetingCancel);
        assertEquals("Roadmap review", ((TextView) cancelled.findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((TextView) cancelled.findViewById(R.id.slots_view)).getText().toString().split("\n").length);

        // the request is gone: the screen says so and closes on OK
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), FollowupFullViewActivity.class).putExtra("mId", "mr-roadmap");
        Activity missing = AppDriver.start(FollowupFullViewActivity.class, gone);
        // The screen reports the cancelled request with an AlertDialog; the positive button
        // finishes the screen.
        AlertDialog error = AppDriver.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("This meeting request is no longer there", shadowOf(error).getMessage().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(missing.isFinishing());
    }

    @Test
    public void meetingDetailsOpenFromAnEventId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMeetingDetailsActivity.class)
                .putExtra("type", "kceu").putExtra("eId", "ev-standup");
        // Details open from an event id alone, with no follow-up or meeting request in between.
        Activity details = AppDriver.start(ViewMeetingDetailsActivity.class, intent);
        assertNotNull(AppDriver.waitFor(() -> "Team standup".equals(((TextView) details.findViewById(R.id.meeting_title_view)).getText().toString())));
        assertEquals("Alex Morgan, Dana Wu, Mei Chen", ((TextView) details.findViewById(R.id.meeting_attendees_view)).getText().toString());
        // Only the end of the time text is checked, so whatever comes before the time range does
        // not matter.
        assertTrue(((TextView) details.findViewById(R.id.meeting_time_view)).getText().toString().endsWith("9:00 AM - 9:15 AM"));
    }

    @Test
    public void actionEmailNameIsSuggestedCheckedAndTaken() throws Exception {
        Activity emails = AppDriver.start(ActionEmailsActivity.class, null);
        // The field starts with a suggested name, and both address labels are built from it.
        assertNotNull(AppDriver.waitFor(() -> "alex".equals(((TextView) emails.findViewById(R.id.edt_username)).getText().toString())));
        assertEquals("schedule@alex.acme.example", ((TextView) emails.findViewById(R.id.tvEmailLable1)).getText().toString());
        assertEquals("knowledge@alex.acme.example", ((TextView) emails.findViewById(R.id.tvEmailLable2)).getText().toString());

        AppDriver.type(emails, R.id.edt_username, "team");
        ((TextView) emails.findViewById(R.id.edt_username)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertNotNull(AppDriver.waitFor(() -> "Sorry, username is not available".equals(
                ((TextView) emails.findViewById(R.id.tv_suggestionLabel)).getText().toString())));
        // A blank name is refused on save with the same message, shown as a toast rather than in
        // the label.
        AppDriver.type(emails, R.id.edt_username, " ");
        clickMenu(emails, R.id.add);
        assertEquals("Sorry, username is not available", ShadowToast.getTextOfLatestToast());

        AppDriver.type(emails, R.id.edt_username, "alexm");
        clickMenu(emails, R.id.add);
        assertNotNull(AppDriver.waitFor(emails::isFinishing));
        String token = com.cynovik.korelib.managers.UserDataManager.getAuthData().getAccessToken();
        // The saved identity is read straight from the backend with OkHttp, off the main thread
        // and with the token as a bearer header, so the check does not rely on what the screen
        // shows.
        String taken = AppDriver.background(() -> new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(standin.BackendStandIn.start().url() + "/api/1.1/users/u-alex/actionemails")
                .header("Authorization", "bearer " + token).build()).execute().body().string());
        assertEquals("alexm", com.google.gson.JsonParser.parseString(taken).getAsJsonObject().get("identity").getAsString());
        // coming back shows the name taken, not a suggestion
        Activity again = AppDriver.start(ActionEmailsActivity.class, null);
        assertNotNull(AppDriver.waitFor(() -> "alexm".equals(((TextView) again.findViewById(R.id.edt_username)).getText().toString())));
    }

    /** The texts of a list's rows, each scrolled into sight. */
    private static List<String> messages(RecyclerView list) {
        // Each position is scrolled to and laid out before its holder is looked up, because
        // findViewHolderForAdapterPosition finds only attached rows. Unlike recyclerRows, this
        // reads every item the adapter has.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.message_view)).getText().toString());
        }
        return texts;
    }

    private static Activity openCalendar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarViewActivity.class).putExtra("userId", "u-alex")
                .putExtra("accessToken", com.cynovik.korelib.managers.UserDataManager.getAuthData().getAccessToken());
        Activity calendar = AppDriver.start(CalendarViewActivity.class, intent);
        // The screen counts as loaded when either the empty marker for requests to the user shows
        // or that list has a row; the value waitFor returns is not checked here.
        AppDriver.waitFor(() -> calendar.findViewById(R.id.emptyToYou).getVisibility() == View.VISIBLE
                || ((RecyclerView) calendar.findViewById(R.id.list_to_you)).getChildCount() > 0 ? true : null);
        return calendar;
    }

    @Test
    public void calendarListsRequestsByAndToTheUser() throws Exception {
        Activity calendar = openCalendar();
        // Requests to the user show the title and the sender on two lines; the user's own request
        // shows how many invitees have not answered yet.
        assertEquals(java.util.Arrays.asList("Budget check-in\nFrom Dana Wu", "Hiring sync\nFrom Mei Chen"), messages(calendar.findViewById(R.id.list_to_you)));
        assertEquals(java.util.Arrays.asList("Roadmap review\n1 of 3 yet to answer"), messages(calendar.findViewById(R.id.list_by_you)));
        assertEquals(View.GONE, calendar.findViewById(R.id.emptyByYou).getVisibility());

        // With the user's one request cancelled, its list shows it has none.
        String token = kore.botssdk.utils.Utils.ah(com.cynovik.korelib.managers.UserDataManager.getAuthData().getAccessToken());
        // The request is deleted through the app's REST API directly, and a new calendar screen is
        // then opened so that it loads the lists again.
        AppDriver.background(() -> com.cynovik.ai.koreassistant.net.KaRestBuilder.getKaRestAPI().getMeetingRequestDelete("u-alex", token, "mr-roadmap").execute());
        Activity again = openCalendar();
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyByYou).getVisibility());
        // The delete leaves the requests to the user as they were.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.list_to_you)).getAdapter().getItemCount());
    }
}
