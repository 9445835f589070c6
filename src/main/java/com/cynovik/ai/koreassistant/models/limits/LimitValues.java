package com.cynovik.ai.koreassistant.models.limits;

/**
 * Limits summed over the kinds that share one quota, with the limit of the kind asked for.
 */
public class LimitValues {
    public int limitTotal;
    public int usedTotal;
    public int limit;

    public LimitValues(int limitTotal, int usedTotal, int limit) {
        this.limitTotal = limitTotal;
        this.usedTotal = usedTotal;
        this.limit = limit;
    }
}
