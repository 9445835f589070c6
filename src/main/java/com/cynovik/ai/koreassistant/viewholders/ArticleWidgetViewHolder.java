/*
 * The item view is itself the card, and getCustomView casts it back, so the adapter must build
 * this holder around an ArticlesWidgetView or the cast throws.
 */
package com.cynovik.ai.koreassistant.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.views.widgetviews.ArticlesWidgetView;

/**
 * Holds a knowledge articles card.
 */
public class ArticleWidgetViewHolder extends RecyclerView.ViewHolder {
    public ArticleWidgetViewHolder(View itemView) {
        super(itemView);
    }

    public ArticlesWidgetView getCustomView() {
        return (ArticlesWidgetView) itemView;
    }
}
