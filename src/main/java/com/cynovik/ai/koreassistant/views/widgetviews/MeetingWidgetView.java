package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import com.cynovik.ai.koreassistant.listeners.UpdateRefreshItem;

import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A meetings card, shown as the plain card: its title and rows.
 */
public class MeetingWidgetView extends DefaultWidgetView {
    public MeetingWidgetView(Context context, UpdateRefreshItem updateRefreshItem, String name, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context, name, widgetViewMoreEnum);
    }
}
