/*
 * Callback that refreshes an item by position, updates a summary string, or reports a menu click.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface UpdateRefreshItem {
    void updateItemToRefresh(int position);

    void updateWeatherWidgetSummery(int itemPosition, String summery);

    void onWidgetMenuButtonClicked();
}
