package com.cynovik.ai.koreassistant.models.searchskill;

import java.util.List;

/**
 * The user's enabled or available skills.
 */
public class SkillSearchResponse {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
