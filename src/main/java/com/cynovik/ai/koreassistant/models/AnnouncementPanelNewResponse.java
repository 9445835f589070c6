package com.cynovik.ai.koreassistant.models;

import java.util.List;

import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.models.Widget;

/**
 * A page of announcements for the announcement card, with the hook to the next page when there
 * is more.
 */
public class AnnouncementPanelNewResponse {
    private List<AnnoucementResModel> elements;
    private boolean hasMore;
    private Widget.Hook hook;

    public List<AnnoucementResModel> getElements() {
        return elements;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public Widget.Hook getHook() {
        return hook;
    }
}
