/*
 * Holds a widget sort order plus any extra named string lists, and toString prints both.
 */
package com.cynovik.ai.koreassistant.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReorderWidgetModel  {
    /**
     * Stays null until setSortOrder is called.
     */
    private List<String> sortOrder = null;
    /**
     * Starts empty and is returned directly, so changes to the map returned by
     * getAdditionalProperties change this model. setAdditionalProperty overwrites the value for an
     * existing key.
     */
    private Map<String, List<String>> additionalProperties = new HashMap<>();

    public List<String> getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(List<String> sortOrder) {
        this.sortOrder = sortOrder;
    }


    public Map<String, List<String>> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, List<String> value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "ReorderWidgetModel{" +
                "sortOrder=" + sortOrder +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
