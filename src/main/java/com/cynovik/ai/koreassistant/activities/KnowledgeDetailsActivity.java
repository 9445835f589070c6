package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;

import com.cynovik.ai.koreassistant.R;

/**
 * Reading an article or an announcement (a card's row opens it by knowledgeId); here only the
 * screen that the cards start.
 */
public class KnowledgeDetailsActivity extends KaAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_reorder_layout);
        setupActionBar();
    }
}
