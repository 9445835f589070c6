package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.MeetingNotesCreationActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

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
    private final Notes notes = BackendStandIn.start().part(Notes.class);

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the editor for the standup, writes notes and saves them; returns the details screen. */
    private static Activity writeStandupNotes(String html) {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        Intent intent = new Intent();
        intent.putExtra("meeting_id", "ev-standup");
        intent.putExtra("event_id", "ev-standup");
        MeetingNotesCreationActivity editor = AppDriver.start(MeetingNotesCreationActivity.class, intent);
        assertNotNull(AppDriver.waitFor(() -> "Meeting Notes - Team standup".equals(text(editor, R.id.meeting_title))));
        assertEquals("You and 2 others", text(editor, R.id.invitee_view_label_desc));
        ((TEditor) editor.findViewById(R.id.teditor)).insertHTML(html);
        shadowOf(editor).clickMenuItem(R.id.done);
        AppDriver.waitFor(editor::isFinishing);
        return AppDriver.follow();
    }

    @Test
    public void notesWrittenForAMeetingAreSaved() {
        Activity details = writeStandupNotes("<b>Ship</b> on Friday");
        assertTrue(details instanceof MeetingNotesDetailsActivity);
        Map<String, String> stored = notes.notesOf("u-alex", "ev-standup");
        assertEquals("Meeting Notes - Team standup", stored.get("title"));
        assertEquals("false", stored.get("draft"));
        assertTrue(stored.get("components").contains("<b>Ship</b> on Friday"));
        assertEquals(stored.get("id"), details.getIntent().getStringExtra("knowledgeId"));
    }
}
