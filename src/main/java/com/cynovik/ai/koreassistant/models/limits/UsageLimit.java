package com.cynovik.ai.koreassistant.models.limits;

/**
 * One of the plan's usage limits (its type, e.g. "teams"): how many are allowed (-1 = no limit)
 * and how many are used.
 */
public class UsageLimit {
    protected String type;
    private int limit = -1;
    private int used;

    public int getLimit() {
        return limit;
    }

    public int getUsed() {
        return used;
    }
}
