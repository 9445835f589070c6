/*
 * Callback whose two methods share a leading String; applyAction adds two flags and a source name.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface KnowledgeActionListener {
    void applyAction(String k,boolean isAcceptRequested,String srcName,boolean shouldCitePriorInfo);

    void askReasonForRejection(String k);
}
