/*
 * getCustomView casts the item view back to TaskWidgetView, so the adapter must build this holder
 * around such a view, or the cast throws.
 */
package com.cynovik.ai.koreassistant.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.views.widgetviews.TaskWidgetView;

/**
 * Holds a tabbed tasks or files card.
 */
public class GenericWidgetViewHolder extends RecyclerView.ViewHolder {
    public GenericWidgetViewHolder(View itemView) {
        super(itemView);
    }

    public TaskWidgetView getCustomView() {
        return (TaskWidgetView) itemView;
    }
}
