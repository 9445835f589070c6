package com.cynovik.ai.koreassistant.models;

/**
 * What every meeting type (phone, web or room) has: the server's id and the name the user gave it.
 */
public class BaseMeetingType {
    public String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
