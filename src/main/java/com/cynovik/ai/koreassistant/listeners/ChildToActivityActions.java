package com.cynovik.ai.koreassistant.listeners;

import kore.botssdk.models.PayloadInner;

/**
 * What a part shown inside a screen (the help sheet, a full list, a widget) asks of the screen
 * that hosts the chat and its compose bar.
 */
public interface ChildToActivityActions {

    void handleSkillsFromChild(PayloadInner innerPayload, boolean loadingNewSkill, boolean isNewMessageSkillRequest);

    void setPlaceHolderText(String text);

    /**
     * Sends message to the bot as if the user had typed it.
     */
    void shootUtterance(String message, String newMessageID, String oldMessageId, boolean unreadCountEnabled);

    void subscribeToParent(boolean subscribe);

    void setQuickRepliesIntoFooter(PayloadInner quickReplies);

    /**
     * Puts the utterance into the compose bar for the user to send.
     */
    void pasteUtteranceToComposeBar(String utterance);

    void sessionExpired(String message);

    void disableOrEnableButtons(boolean enableButtons);

    void doTheNeedFul();

    void setFormActionsIntoFooter(PayloadInner formActions);

    void toggleTypingStatusVisibility(boolean show, String iconUrl);
}
