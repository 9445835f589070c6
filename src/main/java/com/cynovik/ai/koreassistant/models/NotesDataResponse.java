package com.cynovik.ai.koreassistant.models;

import java.util.List;

import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.models.Widget;

/**
 * The meeting notes card's meetings, the text with none, and the hook to more.
 */
public class NotesDataResponse {
    private List<CalEventsTemplateModel> elements;
    private boolean hasMore;
    private Widget.Hook hook;
    private String placeholder;

    public List<CalEventsTemplateModel> getElements() {
        return elements;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public Widget.Hook getHook() {
        return hook;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
