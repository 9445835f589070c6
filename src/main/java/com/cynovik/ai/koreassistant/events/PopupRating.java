/*
 * Event carrying one id string, fixed at construction and read through getId.
 */
package com.cynovik.ai.koreassistant.events;

public class PopupRating {

    String id;

    public PopupRating(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
