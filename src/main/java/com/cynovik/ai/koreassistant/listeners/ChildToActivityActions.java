package com.cynovik.ai.koreassistant.listeners;

/**
 * What a list inside a screen asks of the screen that holds the compose bar.
 */
public interface ChildToActivityActions {
    /**
     * Puts the utterance in the compose bar for the user to send.
     */
    void pasteUtteranceToComposeBar(String utterance);
}
