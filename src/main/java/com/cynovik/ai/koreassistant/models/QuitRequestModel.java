package com.cynovik.ai.koreassistant.models;

/**
 * One row of the quit menu: the action's id, its title and its icon glyph.
 */
public class QuitRequestModel {
    private final String id;
    private final String title;
    private final String iconId;

    public QuitRequestModel(String id, String title, String iconId) {
        this.id = id;
        this.title = title;
        this.iconId = iconId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconId() {
        return iconId;
    }
}
