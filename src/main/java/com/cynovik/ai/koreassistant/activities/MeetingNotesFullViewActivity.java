/*
 * Shows a full-screen list of meeting-note entries, decoded from the JSON in the intent, through
 * CalendarMeetingNotesAdapter in its EXPAND_VIEW mode. The activity registers itself as the
 * adapter's action helper, so row taps call back into it. Only meetingNotesNavigation acts: it
 * starts MeetingNotesDetailsActivity with the tapped entry's knowledge id. All the other callbacks
 * have empty bodies.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.adapter.CalendarMeetingNotesAdapter;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * All the meetings with notes of the meeting notes card ("view more"), given as JSON in
 * "notes_data", under the card's title ("title_name"). A tap opens that meeting's notes, as on the
 * card.
 */
public class MeetingNotesFullViewActivity extends KaAppCompatActivity implements VerticalListViewActionHelper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_layout);
        setupActionBar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("title_name"));
        RecyclerView list = findViewById(R.id.full_view_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        CalendarMeetingNotesAdapter adapter = new CalendarMeetingNotesAdapter(this);
        // Sets the adapter's display mode before any data is given to it or the list is attached.
        adapter.setWidgetEnum(WidgetViewMoreEnum.EXPAND_VIEW);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds CalEventsTemplateModel objects and not plain maps. If the "notes_data" extra is
        // absent, Gson returns null and that null is what setData receives.
        adapter.setData(new Gson().fromJson(getIntent().getStringExtra("notes_data"),
                new TypeToken<ArrayList<kore.botssdk.models.CalEventsTemplateModel>>() { }.getType()));
        // Registered before the adapter is attached, so the first bound rows already call back
        // here.
        adapter.setVerticalListViewActionHelper(this);
        list.setAdapter(adapter);
    }

    @Override
    public void meetingNotesNavigation(Context context, String knowledgeId, String title) {
        // Only the knowledge id goes on, under the extra key "knowledgeId". The detail screen is
        // started from this activity, not from the passed context.
        startActivity(new Intent(this, MeetingNotesDetailsActivity.class).putExtra("knowledgeId", knowledgeId));
    }

    // The other rows' callbacks: this list holds meeting notes only.
    @Override public void knowledgeItemClicked(Bundle extras, boolean isFlag) { }
    @Override public void driveItemClicked(BotCaourselButtonModel botCaourselButtonModel) { }
    @Override public void emailItemClicked(String action, HashMap<String, String> customData) { }
    @Override public void calendarItemClicked(String action, BaseCalenderTemplateModel model) { }
    @Override public void tasksSelectedOrDeselected(boolean selecetd) { }
    @Override public void widgetItemSelected(boolean isSelected, int count) { }
    @Override public void navigationToDialAndJoin(String actiontype, String actionLink) { }
    @Override public void takeNotesNavigation(BaseCalenderTemplateModel baseCalenderTemplateModel) { }
    @Override public void meetingWidgetViewMoreVisibility(boolean visible) { }
    @Override public void calendarContactItemClick(ContactViewListModel model) { }
    @Override public void welcomeSummaryItemClick(WelcomeChatSummaryModel model) { }
    @Override public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements elements, String id) { }
}
