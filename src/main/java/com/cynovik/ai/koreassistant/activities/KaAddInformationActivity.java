package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;

import com.cynovik.ai.koreassistant.R;

/**
 * Writing an article or an announcement (the announcement card's "+" opens it); here only the
 * screen that the card starts, with its title.
 */
public class KaAddInformationActivity extends KaAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_reorder_layout);
        setupActionBar();
        getSupportActionBar().setTitle(R.string.new_announcement);
    }
}
