/*
 * Bundles a request about knowledge items: an action string, a list of knowledge ids, an
 * allKnowledge flag and a reason. Nothing here ties the flag to the id list; both are stored
 * independently and the flag defaults to false.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

public class KnowledgeActionModel {
    private String action;
    private ArrayList<String> knowledgeIds;
    private boolean allKnowledge;
    private String reason;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ArrayList<String> getKnowledgeIds() {
        return knowledgeIds;
    }

    public void setKnowledgeIds(ArrayList<String> knowledgeIds) {
        this.knowledgeIds = knowledgeIds;
    }

    public boolean isAllKnowledge() {
        return allKnowledge;
    }

    public void setAllKnowledge(boolean allKnowledge) {
        this.allKnowledge = allKnowledge;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
