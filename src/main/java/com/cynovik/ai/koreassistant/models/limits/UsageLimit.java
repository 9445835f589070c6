package com.cynovik.ai.koreassistant.models.limits;

/**
 * The plan's limit on one kind of item (type) and how many the user has used; a limit of -1 is
 * none.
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
