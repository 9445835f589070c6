package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import kore.botssdk.models.AttendiesBase;
import kore.botssdk.models.CalEventsTemplateModel;

/**
 * The attendees of a meeting (extra "Attendee"), from which meeting notes (extra
 * "meeting_notes_id") are shared.
 */
public class KaShareMeetingActivity extends KaAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> emails = new ArrayList<>();
        AttendiesBase attendees = (AttendiesBase) getIntent().getSerializableExtra("Attendee");
        if (attendees != null && attendees.getAttendeeList() != null) {
            for (CalEventsTemplateModel.Attendee attendee : attendees.getAttendeeList()) {
                emails.add(attendee.getEmail());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, emails));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(list);
    }
}
