package com.cynovik.ai.koreassistant.models.searchskill;

/**
 * Where a skill that needs the user's authorization is configured.
 */
public class Login {
    private String url;

    public String getUrl() {
        return url;
    }
}
