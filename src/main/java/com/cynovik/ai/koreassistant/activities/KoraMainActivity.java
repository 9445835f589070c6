package com.cynovik.ai.koreassistant.activities;

/**
 * The main screen, where the user chats with the assistant.
 */
public class KoraMainActivity extends KaAppCompatActivity {
}
