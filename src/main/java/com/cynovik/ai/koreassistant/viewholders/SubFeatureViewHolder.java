/*
 * Finds the chip's title view once, when the holder is created, so the adapter can bind each
 * recycled row by setting text through getTitleView.
 */
package com.cynovik.ai.koreassistant.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;

/**
 * A row of SubFeatureRecyclerAdapter: one chip with its title.
 */
public class SubFeatureViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public SubFeatureViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_view);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
