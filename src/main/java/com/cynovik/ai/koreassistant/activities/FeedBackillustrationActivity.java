package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

/**
 * The feedback page of one feature (extras "id" and "name"): says which feature the feedback is
 * about.
 */
public class FeedBackillustrationActivity extends KaAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_illustration_layout);
        setupActionBar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.item_text)).setText(getIntent().getStringExtra("name"));
    }
}
