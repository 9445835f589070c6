/*
 * Drives the meeting-notes screens under Robolectric through AppDriver, then reads what the app
 * stored from the Notes part of the backend that BackendStandIn.start() returns. Most tests begin
 * with writeStandupNotes. It signs in, opens the standup's details from a push-style intent and
 * writes notes with two file attachments. It then saves them and hands back the notes details
 * screen. Each test goes on from there to check storage, editing, sharing or switching to another
 * owner's notes; the last reaches the notes list from a calendar card instead. After every test
 * the socket connection manager's instance is killed.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.MeetingNotesCreationActivity;
import com.cynovik.ai.koreassistant.activities.KaMeetingNotesSharedUsersActivity;
import com.cynovik.ai.koreassistant.activities.KaShareMeetingActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesFullViewActivity;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.views.widgetviews.CalendarViewFragment;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import java.util.Map;

import jp.wasabeef.richeditor.TEditor;
import standin.BackendStandIn;
import standin.Notes;

/**
 * Meeting notes, signed in as the demo user against the stand-in, opened for a calendar event as
 * the calendar opens them.
 */
@RunWith(AppRunner.class)
public class NotesTest {
    /**
     * Each test instance starts the backend and keeps its Notes part; notesOf(user, event) gives
     * stored fields as strings, read below as "components", "title", "draft", "id" and
     * "sharedWith".
     */
    private final Notes notes = BackendStandIn.start().part(Notes.class);

    @After
    public void signOut() {
        // JUnit runs this after every test, also after a failing one, so the next test starts
        // without the previous manager instance.
        KoraSocketConnectionManager.killInstance();
    }

    private static String text(Activity screen, int id) {
        // findViewById returns null for an absent id and the cast fails for a non-TextView, so a
        // wrong id fails the test here rather than returning empty text.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Attaches a file through the attach sheet's file row, as the file picker answers, and waits for its upload. */
    private static void attach(Activity editor, String name, int count) throws Exception {
        // The file goes in the editor's cache directory with a PDF header followed by the name, so
        // each attachment has its own content.
        File file = new File(editor.getCacheDir(), name + ".pdf");
        Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes());
        AppDriver.click(editor, R.id.action_insert_photo);
        ListView sheet = ((ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        // Clicks position 4 of the sheet's options list, the file row named in the method comment;
        // no row view is needed for performItemClick.
        sheet.performItemClick(null, 4, 4);
        // Idling lets the picker request start before its result is answered.
        AppDriver.idle();
        // The result carries the file's path, name and extension as the extras the editor reads.
        AppDriver.answer(editor, Activity.RESULT_OK, new Intent().putExtra("filePath", file.getPath()).putExtra("fileName", name).putExtra("fileExtn", "pdf"));
        TEditor text = editor.findViewById(R.id.teditor);
        // count is how many "kora-doc" markers the HTML must hold once this upload lands; split
        // with limit -1 keeps trailing empty pieces, so pieces equal markers plus one. For
        // "minutes" with count 2, two markers give 3 pieces and 3 > 2 ends the wait.
        assertNotNull(AppDriver.waitFor(() -> text.getHtml().split("kora-doc", -1).length > count));
    }

    /**
     * Opens the standup's details as a push about it does, takes notes from there, writes them (they
     * autosave) and saves them; returns the details screen.
     */
    private Activity writeStandupNotes(String html) throws Exception {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        // The intent carries only the extras a push about the event carries: its type and the
        // event id.
        Intent push = new Intent().putExtra("type", "kceu").putExtra("eId", "ev-standup");
        ViewMeetingDetailsActivity meeting = AppDriver.start(ViewMeetingDetailsActivity.class, push);
        // waitFor polls until the lambda gives non-null, and withText searches the whole window
        // for the label.
        android.view.View takeNotes = AppDriver.waitFor(() -> AppDriver.withText(meeting.getWindow().getDecorView(), "Take notes"));
        assertNotNull(takeNotes);
        ((android.view.View) takeNotes.getParent()).performClick();
        // The click goes to the label's parent; follow returns the activity that click started.
        MeetingNotesCreationActivity editor = (MeetingNotesCreationActivity) AppDriver.follow();
        // The editor titles the notes "Meeting Notes - " plus the event's title, which loads
        // asynchronously, hence the wait.
        assertNotNull(AppDriver.waitFor(() -> "Meeting Notes - Team standup".equals(text(editor, R.id.meeting_title))));
        assertEquals("You and 2 others", text(editor, R.id.invitee_view_label_desc));
        // Each toolbar button must have an icon, including link, photo and camera, which the tint
        // check below skips.
        for (int id : new int[]{R.id.action_bold, R.id.action_italic, R.id.action_underline, R.id.action_insert_numbers, R.id.action_insert_bullets, R.id.action_insert_link, R.id.action_insert_photo, R.id.action_cameraCapture})
            assertNotNull(((android.widget.ImageButton) editor.findViewById(id)).getDrawable());
        // a finger's tap on the editor takes the focus from the title, as a WebView does on a device
        TEditor teditor = editor.findViewById(R.id.teditor);
        editor.findViewById(R.id.meeting_title).requestFocus();
        int[] at = new int[2];
        teditor.getLocationInWindow(at);
        // Both events share one timestamp and land 10 and 5 pixels inside the editor's top-left
        // corner.
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            editor.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 5, 0));
        assertTrue(teditor.isFocused());
        teditor.insertHTML(html);
        // Notes save on their own before Done is pressed; the next line checks the backend already
        // holds the HTML.
        assertNotNull(AppDriver.waitFor(() -> "Auto saved".equals(text(editor, R.id.autosave_tv))));
        assertTrue(notes.notesOf("u-alex", "ev-standup").get("components").contains(html));
        // a tap on Bold tints the style buttons to show their state; each keeps its word readable
        AppDriver.click(editor, R.id.action_bold);
        // Only the five style buttons are checked; link, photo and camera are not tinted by Bold.
        for (int id : new int[]{R.id.action_bold, R.id.action_italic, R.id.action_underline, R.id.action_insert_numbers, R.id.action_insert_bullets}) {
            android.widget.ImageButton button = editor.findViewById(id);
            assertNotNull(button.getColorFilter());
            // Draws the tinted icon into a 102 by 84 bitmap and scans row 42 from x 20 to 81, 62
            // pixels, counting fully transparent ones. More than 5 must stay clear, so a tint that
            // filled the whole row opaque would leave 0 and fail.
            android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(102, 84, android.graphics.Bitmap.Config.ARGB_8888);
            button.getDrawable().setBounds(0, 0, 102, 84);
            button.getDrawable().draw(new android.graphics.Canvas(shown));
            int clear = 0;
            for (int x = 20; x < 82; x++)
                clear += android.graphics.Color.alpha(shown.getPixel(x, 42)) == 0 ? 1 : 0;
            assertTrue(clear > 5);
        }
        // Waits until the toolbar progress image has a drawable before attaching.
        assertNotNull(AppDriver.waitFor(((android.widget.ImageView) editor.findViewById(R.id.toolbar_progress_gif))::getDrawable));
        // The counts 1 then 2 make each call wait for its own upload's marker.
        attach(editor, "agenda", 1);
        attach(editor, "minutes", 2);
        // Done saves the notes and finishes the editor; follow then returns the screen it started.
        shadowOf(editor).clickMenuItem(R.id.done);
        AppDriver.waitFor(editor::isFinishing);
        return AppDriver.follow();
    }

    /**
     * NATIVE graphics mode makes Robolectric render drawables to real pixels, which the tint check
     * in writeStandupNotes reads.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void notesWrittenForAMeetingAreSavedWithTheirAttachments() throws Exception {
        Activity details = writeStandupNotes("<b>Ship</b> on Friday");
        assertTrue(details instanceof MeetingNotesDetailsActivity);
        Map<String, String> stored = notes.notesOf("u-alex", "ev-standup");
        assertEquals("Meeting Notes - Team standup", stored.get("title"));
        // Done stores the notes with draft "false", unlike the autosave during writing.
        assertEquals("false", stored.get("draft"));
        assertTrue(stored.get("components").contains("<b>Ship</b> on Friday"));
        assertTrue(stored.get("components").contains("agenda") && stored.get("components").contains("minutes"));
        // The details screen is opened with the stored notes' id as its knowledgeId extra.
        assertEquals(stored.get("id"), details.getIntent().getStringExtra("knowledgeId"));
    }

    @Test
    public void savedNotesShowWithTheirAttachmentsAndOpenAgainForEditing() throws Exception {
        Activity details = writeStandupNotes("Demo went <i>well</i>");
        TEditor shown = details.findViewById(R.id.teditor);
        assertNotNull(AppDriver.waitFor(() -> "Meeting Notes - Team standup".equals(text(details, R.id.meeting_title))));
        assertNotNull(AppDriver.waitFor(() -> shown.getHtml().contains("Demo went <i>well</i>")));
        // Three pieces mean exactly two "kora-doc" markers, one per attachment from
        // writeStandupNotes.
        assertEquals(3, shown.getHtml().split("kora-doc", -1).length);
        assertEquals("My Notes", text(details, R.id.tv_notes_name));

        shadowOf(details).clickMenuItem(R.id.edit);
        Activity editor = AppDriver.follow();
        assertTrue(editor instanceof MeetingNotesCreationActivity);
        TEditor text = editor.findViewById(R.id.teditor);
        assertNotNull(AppDriver.waitFor(() -> text.getHtml().contains("Demo went <i>well</i>")));
        assertEquals("Meeting Notes - Team standup", text(editor, R.id.meeting_title));
        text.insertHTML(" and shipped");
        // Typing a single space blanks the title, so Done raises an alert instead of saving.
        AppDriver.type(editor, R.id.meeting_title, " ");
        shadowOf(editor).clickMenuItem(R.id.done);
        assertEquals("Notes title required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // With the title restored, Done saves and finishes; the backend then holds the appended
        // text.
        AppDriver.type(editor, R.id.meeting_title, "Meeting Notes - Team standup");
        shadowOf(editor).clickMenuItem(R.id.done);
        AppDriver.waitFor(editor::isFinishing);
        assertTrue(notes.notesOf("u-alex", "ev-standup").get("components").contains("and shipped"));
    }

    @Test
    public void notesAreSharedWithTwoAttendeesWhoThenHaveAccess() throws Exception {
        Activity details = writeStandupNotes("Action items");
        // The id is kept to reopen these notes later as the notes card does.
        String notesId = details.getIntent().getStringExtra("knowledgeId");
        assertNotNull(AppDriver.waitFor(() -> "My Notes".equals(text(details, R.id.tv_notes_name))));
        shadowOf(details).clickMenuItem(R.id.share);
        KaShareMeetingActivity share = (KaShareMeetingActivity) AppDriver.follow();
        ListView list = findList(share.getWindow().getDecorView());
        // Position 1 holds an attendee's address, and no attendee starts checked.
        assertEquals("dana.wu@acme.example", list.getItemAtPosition(1));
        assertEquals(0, list.getCheckedItemCount());
        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        // Done shows once at least one attendee is checked.
        assertTrue(share.getToolBar().getMenu().findItem(R.id.done).isVisible());
        share.getToolBar().getMenu().performIdentifierAction(R.id.done, 0);
        AppDriver.waitFor(share::isFinishing);
        // The two checked attendees are stored as a JSON array of their user ids, in list order.
        assertEquals("[\"u-dana\",\"u-mei\"]", notes.notesOf("u-alex", "ev-standup").get("sharedWith"));

        // Opened again from the notes card, the attendees list shows who has the notes.
        MeetingNotesDetailsActivity again = AppDriver.start(MeetingNotesDetailsActivity.class, new Intent().putExtra("knowledgeId", notesId));
        assertNotNull(AppDriver.waitFor(() -> "My Notes".equals(text(again, R.id.tv_notes_name))));
        AppDriver.click(again, R.id.meet_notes_detail_invitee_view_desc);
        ListView access = findList(AppDriver.follow().getWindow().getDecorView());
        // Three rows, with only rows 1 and 2 checked, match the two attendees just shared with.
        assertEquals(3, access.getCount());
        assertEquals("[false, true, true]", java.util.Arrays.toString(new boolean[]{access.isItemChecked(0), access.isItemChecked(1), access.isItemChecked(2)}));
    }

    /**
     * Depth-first, parent before children; returns the first ListView met, or null when the tree
     * has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void theMeetingsNotesListOpensNotesSharedWithTheUser() throws Exception {
        Activity details = writeStandupNotes("Mine");
        assertNotNull(AppDriver.waitFor(() -> "My Notes".equals(text(details, R.id.tv_notes_name))));
        // The click starts the owners screen without Robolectric running it, so the test takes the
        // intent and starts it itself.
        AppDriver.click(details, R.id.notes_view);
        Intent started = AppDriver.nextStarted();
        KaMeetingNotesSharedUsersActivity owners = AppDriver.start(KaMeetingNotesSharedUsersActivity.class, started);
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) owners.findViewById(android.R.id.content)).getChildAt(0);
        // Measuring and laying out by hand makes the RecyclerView create its row views so
        // getChildAt finds them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two owners: the signed-in user and one who shared notes with them.
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View danas = list.getChildAt(1);
        assertEquals("SHARED WITH YOU", ((TextView) danas.findViewById(R.id.header)).getText().toString());
        assertEquals("Dana Wu", ((TextView) danas.findViewById(R.id.tvUserName)).getText().toString());
        // Clicking the row sets the owners screen's result; the next line hands that result back
        // to the details screen as the framework would.
        danas.findViewById(R.id.layout_row).performClick();
        shadowOf(details).receiveResult(started, shadowOf(owners).getResultCode(), shadowOf(owners).getResultIntent());
        TEditor shown = details.findViewById(R.id.teditor);
        // The details screen then loads and shows the chosen owner's notes from the backend.
        assertNotNull(AppDriver.waitFor(() -> shown.getHtml().contains("Mei to send the <b>demo</b> link")));
        assertEquals("Dana's Notes", text(details, R.id.tv_notes_name));
    }

    @Test
    public void notesCardViewMoreListsAllNotesAndOpensOne() {
        // signIn returns the main screen that the panel opens on.
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        RecyclerView sheet = AppDriver.openPanel(main, 1, 4);
        // Scrolling makes the adapter bind position 3 so its view holder exists.
        sheet.scrollToPosition(3);
        AppDriver.idle();
        CalendarViewFragment card = (CalendarViewFragment) sheet.findViewHolderForAdapterPosition(3).itemView;
        android.view.View viewMore = card.findViewById(R.id.view_more);
        // The lambda gives null until the link is VISIBLE, which keeps waitFor polling.
        assertNotNull(AppDriver.waitFor(() -> viewMore.getVisibility() == android.view.View.VISIBLE ? true : null));
        viewMore.performClick();
        Activity all = AppDriver.follow();
        assertTrue(all instanceof MeetingNotesFullViewActivity);
        RecyclerView list = all.findViewById(R.id.full_view_list);
        // The full view lists all four notes, not just those the card shows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Latest meeting first: tomorrow's standup notes Dana shared, then Alex's own.
        assertEquals("Standup follow-ups", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        assertEquals("Meeting Notes - Design review", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());

        // Opening the second row, the user's own notes, leads to their details screen.
        list.getChildAt(1).performClick();
        Activity details = AppDriver.follow();
        assertTrue(details instanceof MeetingNotesDetailsActivity);
        TEditor shown = details.findViewById(R.id.teditor);
        assertNotNull(AppDriver.waitFor(() -> shown.getHtml() != null && shown.getHtml().contains("Luis to revise the icons")));
        assertEquals("Meeting Notes - Design review", text(details, R.id.meeting_title));
        // The expected time line is yesterday's date in English "MMM d, yyyy" form followed by ",
        // 11:00 AM - 11:30 AM".
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        assertEquals(new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.ENGLISH).format(yesterday.getTime()) + ", 11:00 AM - 11:30 AM",
                text(details, R.id.time_view));
    }
}
