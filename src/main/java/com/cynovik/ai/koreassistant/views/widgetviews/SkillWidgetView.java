package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;

import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A skill card, shown as the plain card: its title and rows.
 */
public class SkillWidgetView extends DefaultWidgetView {
    public SkillWidgetView(Context context, String name, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context, name, widgetViewMoreEnum);
    }
}
