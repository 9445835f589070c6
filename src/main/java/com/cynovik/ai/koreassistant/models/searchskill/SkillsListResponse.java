package com.cynovik.ai.koreassistant.models.searchskill;

/**
 * One of the user's skills.
 */
public class SkillsListResponse {
}
