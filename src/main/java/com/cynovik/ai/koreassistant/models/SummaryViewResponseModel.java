package com.cynovik.ai.koreassistant.models;

/**
 * The text of one headline, fetched from its hook; hide asks to drop the line.
 */
public class SummaryViewResponseModel {
    private String title;
    private boolean hide;

    public String getTitle() {
        return title;
    }

    public boolean isHide() {
        return hide;
    }
}
