package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;

import kore.botssdk.adapter.CalendarMeetingNotesAdapter;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * All the meetings with notes of the meeting notes card ("view more"), given as JSON in
 * "notes_data", under the card's title ("title_name").
 */
public class MeetingNotesFullViewActivity extends KaAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_layout);
        setupActionBar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("title_name"));
        RecyclerView list = findViewById(R.id.full_view_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        CalendarMeetingNotesAdapter adapter = new CalendarMeetingNotesAdapter(this);
        adapter.setWidgetEnum(WidgetViewMoreEnum.EXPAND_VIEW);
        adapter.setData(new Gson().fromJson(getIntent().getStringExtra("notes_data"),
                new TypeToken<ArrayList<kore.botssdk.models.CalEventsTemplateModel>>() { }.getType()));
        list.setAdapter(adapter);
    }
}
