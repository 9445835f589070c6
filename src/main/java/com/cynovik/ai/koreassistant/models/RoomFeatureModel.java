package com.cynovik.ai.koreassistant.models;

/**
 * A room feature the room finder filters by: its name to show, and its type as the rooms'
 * amenitiesFilter names it.
 */
public class RoomFeatureModel {
    private final String id;
    private final String name;
    private final String type;
    private boolean selected;

    public RoomFeatureModel(String id, String name, String type, boolean selected) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
