package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import com.cynovik.ai.koreassistant.listeners.UpdateRefreshItem;

import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A chart list card, shown as the plain card: its title and rows.
 */
public class ChartListWidgetView extends DefaultWidgetView {
    public ChartListWidgetView(Context context, UpdateRefreshItem updateRefreshItem, String name, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context, name, widgetViewMoreEnum);
    }
}
