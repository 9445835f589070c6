package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

/**
 * One of the user's skills: its name, the phrase that switches the chat to it (e.g. "Ask
 * Travel"), and utterances it understands.
 */
public class SkillsListResponse {
    private String name;
    private String uTrigger;
    private ArrayList<String> utterances;

    public String getName() {
        return name;
    }

    public String getUTrigger() {
        return uTrigger;
    }

    public ArrayList<String> getUtterances() {
        return utterances;
    }
}
