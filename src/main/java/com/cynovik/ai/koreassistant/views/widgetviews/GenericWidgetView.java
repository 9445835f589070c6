/*
 * Shows a generic card through DefaultWidgetView; the constructor forwards only the context, name
 * and view-more mode, and keeps none of its other arguments.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;

import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A single-list tasks or files card, shown as the plain card: its title and rows.
 */
public class GenericWidgetView extends DefaultWidgetView {
    public GenericWidgetView(Context context, int type, VerticalListViewActionHelper verticalListViewActionHelper, Widget widget,
                             String name, String refreshInterval, boolean isPaginationRequired, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context, name, widgetViewMoreEnum);
    }

    /**
     * Ignores the panel name and pagination flag and hands the widget and panel data to the base
     * setWidget.
     */
    public void setWidget(String panelName, Widget widget, boolean isPaginationRequired, PanelLevelData panelData) {
        setWidget(widget, panelData);
    }
}
