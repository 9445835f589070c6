package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.adapters.NotesUsersListAdapter;

import java.util.ArrayList;

import kore.botssdk.models.MeetingDetailModel;

/**
 * Everyone's notes for a meeting, by owner; picking one hands its id back (result 545) to the
 * notes screen, which shows it.
 */
public class KaMeetingNotesSharedUsersActivity extends KaAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NotesUsersListAdapter(this, (ArrayList<MeetingDetailModel>) getIntent().getSerializableExtra("data")));
        setContentView(list);
    }

    public void userItemClicked(MeetingDetailModel model) {
        setResult(545, new Intent().putExtra("knowledgeId", model.getId()));
        finish();
    }
}
