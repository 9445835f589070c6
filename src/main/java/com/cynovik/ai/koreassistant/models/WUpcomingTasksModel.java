package com.cynovik.ai.koreassistant.models;

import java.util.List;

import kore.botssdk.models.MultiAction;
import kore.botssdk.models.WTaskTemplateModel;
import kore.botssdk.models.Widget;

/**
 * A page of a tasks tab: its tasks, the actions on them, the text with none, and the hook to the
 * next page while there are more.
 */
public class WUpcomingTasksModel {
    private List<WTaskTemplateModel> elements;
    private List<MultiAction> multiActions;
    private boolean hasMore;
    private Widget.Hook hook;
    private String placeholder;

    public List<WTaskTemplateModel> getElements() {
        return elements;
    }

    public List<MultiAction> getMultiActions() {
        return multiActions;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public Widget.Hook getHook() {
        return hook;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
