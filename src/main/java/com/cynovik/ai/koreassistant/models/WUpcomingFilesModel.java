package com.cynovik.ai.koreassistant.models;

import java.util.List;

import kore.botssdk.models.WFileLookUpModel;

/**
 * A files tab: its files, the text with none, and how many the card previews.
 */
public class WUpcomingFilesModel {
    private List<WFileLookUpModel> elements;
    private String placeholder;
    private int preview_length;

    public List<WFileLookUpModel> getElements() {
        return elements;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getPreview_length() {
        return preview_length;
    }
}
