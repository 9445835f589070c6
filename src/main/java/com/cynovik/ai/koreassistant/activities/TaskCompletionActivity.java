/*
 * Shows a fixed confirmation layout under the title "Add Task". Its action bar's up arrow behaves
 * like back.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.cynovik.ai.koreassistant.R;

/**
 * The end of the quick-add task screen: tells the user the task is added.
 */
public class TaskCompletionActivity extends KaAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_completion);
        setupActionBar();
        getSupportActionBar().setTitle("Add Task");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes down the same path as the back key, and returning true marks it
        // handled. Other items fall through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
