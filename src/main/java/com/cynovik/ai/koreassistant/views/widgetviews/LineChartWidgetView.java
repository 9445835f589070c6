package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;

import kore.botssdk.models.Widget;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A line chart card, shown as the plain card: its title and the rows of its data.
 */
public class LineChartWidgetView extends DefaultWidgetView {
    public LineChartWidgetView(Context context) {
        super(context, null, WidgetViewMoreEnum.COLLAPSE_VIEW);
    }

    public void setWidget(String panelName, Widget widget, PanelLevelData panelData) {
        setWidget(widget, panelData);
    }
}
