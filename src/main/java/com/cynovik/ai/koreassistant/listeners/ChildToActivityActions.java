package com.cynovik.ai.koreassistant.listeners;

import kore.botssdk.models.PayloadInner;

/**
 * What a screen that hosts the assistant's pieces (help, utterances, cards) does for them: send
 * or paste an utterance, show quick replies and form actions, typing status, session end.
 */
public interface ChildToActivityActions {
    void handleSkillsFromChild(PayloadInner innerPayload, boolean loadingNewSkill, boolean isNewMessageSkillRequest);

    void setPlaceHolderText(String text);

    void shootUtterance(String message, String newMessageID, String oldMessageId, boolean unreadCountEnabled);

    void subscribeToParent(boolean subscribe);

    void setQuickRepliesIntoFooter(PayloadInner quickReplies);

    void pasteUtteranceToComposeBar(String utterance);

    void sessionExpired(String message);

    void disableOrEnableButtons(boolean enableButtons);

    void doTheNeedFul();

    void setFormActionsIntoFooter(PayloadInner rightPanelFormActionTemplateModel);

    void toggleTypingStatusVisibility(boolean show, String message);
}
