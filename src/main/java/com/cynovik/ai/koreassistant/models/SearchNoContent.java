/*
 * Wraps one text string, required by the only constructor and replaceable through setText.
 */
package com.cynovik.ai.koreassistant.models;

public class SearchNoContent {
    String text;

    public String getText() {
        return text;
    }

    public SearchNoContent(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
