package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;

/**
 * A meeting's details, opened from a calendar row; here only the screen the row starts, showing
 * the text it is given ("reqTextTodisplay").
 */
public class ViewMeetingDetailsActivity extends KaAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_layout);
        setupActionBar();
        ((TextView) findViewById(R.id.full_view_text)).setText(getIntent().getStringExtra("reqTextTodisplay"));
    }
}
