package kore.botssdk.listener;

import android.os.Bundle;

import kore.botssdk.models.FormActionTemplate;

/**
 * What the chat's parts (the compose bar, bubbles, widgets) ask of the screen that hosts them.
 */
public interface ComposeFooterInterface {

    /**
     * Sends a message to the bot as if the user had typed it; isFromUtterance marks text that
     * came from a suggestion or a button rather than the keyboard.
     */
    void onSendClick(String message, boolean isFromUtterance);

    void launchActivityWithBundle(String type, Bundle payload);

    void showAfterOnboard(boolean isSkipped);

    void onFormActionButtonClicked(FormActionTemplate formActionTemplate);
}
