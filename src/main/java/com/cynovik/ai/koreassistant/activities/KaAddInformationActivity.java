package com.cynovik.ai.koreassistant.activities;

/**
 * The screen that writes a knowledge article (in a team when given team_id); the knowledge
 * work brings its body. The teams screen opens it for result 567.
 */
public class KaAddInformationActivity extends KaAppCompatActivity {
}
