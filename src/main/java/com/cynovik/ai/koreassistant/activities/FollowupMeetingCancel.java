/*
 * Shows the summary of a cancelled meeting request: the title and the preformatted slot lines that
 * FollowupFullViewActivity passes as the "title" and "slot" extras, under a blank action bar
 * title.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

public class FollowupMeetingCancel extends KaAppCompatActivity {

    TextView title,slots_view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_meeting_cancel);
        setupActionBar();
        title=(TextView)findViewById(R.id.title);
        slots_view=(TextView)findViewById(R.id.slots_view);

        // If an extra is missing its value is null, and setText with null leaves the view empty.
        String mTitle= getIntent().getStringExtra("title");
        String mslots= getIntent().getStringExtra("slot");
        title.setText(mTitle);
        slots_view.setText(mslots);


    }


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }
}
