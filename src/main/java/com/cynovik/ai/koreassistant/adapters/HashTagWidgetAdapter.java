/*
 * Draws the trending hashtags from one response using the platform's two-line list item, with the
 * tag in the first line and its count in the second. isFullView decides whether every tag is
 * counted or at most three. setFullView does not refresh the list, so call it before attaching or
 * notify afterwards.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.net.KaRestResponse;

/**
 * The trending hashtags, one row each with how often it is used: the card shows the first three,
 * the full view all of them.
 */
public class HashTagWidgetAdapter extends RecyclerView.Adapter<HashTagWidgetAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final KaRestResponse.TrendingHashtagResponse response;
    /**
     * False by default, which gives the capped card mode.
     */
    private boolean isFullView;

    public HashTagWidgetAdapter(Context context, KaRestResponse.TrendingHashtagResponse response) {
        this.inflater = LayoutInflater.from(context);
        this.response = response;
    }

    public void setFullView(boolean isFullView) {
        // Stores the flag only. The row count changes at the next refresh.
        this.isFullView = isFullView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KaRestResponse.TrendingHashtagResponse.HashTag hashTag = response.getHashtags().get(position);
        // Adds "#" to the tag's title and shows the count as decimal text.
        holder.title.setText("#" + hashTag.getTitle());
        holder.count.setText(String.valueOf(hashTag.getCount()));
    }

    @Override
    public int getItemCount() {
        int count = response != null ? response.getHashtags().size() : 0;
        // For example, with 5 tags the card shows 3 and the full view 5. With 2 tags both show 2,
        // and a null response shows 0.
        return isFullView ? count : Math.min(3, count);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            count = itemView.findViewById(android.R.id.text2);
        }
    }
}
