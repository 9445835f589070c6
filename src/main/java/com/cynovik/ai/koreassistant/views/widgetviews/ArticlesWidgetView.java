package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;

import kore.botssdk.models.Widget;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A knowledge articles card, shown as the plain card: its title and rows.
 */
public class ArticlesWidgetView extends DefaultWidgetView {
    public ArticlesWidgetView(Context context, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context, null, widgetViewMoreEnum);
    }

    public void setWidget(String panelName, Widget widget, int position, boolean isPaginationRequired, PanelLevelData panelData) {
        setWidget(widget, panelData);
    }
}
