/*
 * Holds one slot row's text view and tints its background with the splash background colour once,
 * when the holder is created.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;

public class SelectedSlotsViewHolder extends RecyclerView.ViewHolder {

    private TextView slotTime;
    public SelectedSlotsViewHolder(View itemView, Context context) {
        super(itemView);
        slotTime = itemView.findViewById(R.id.text_view);

        // The cast requires the text view's background to be a GradientDrawable; any other
        // drawable throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) slotTime.getBackground();
        drawable.setColor(context.getResources().getColor(R.color.splash_background_color));
    }

    public TextView getSlotTime() {
        return slotTime;
    }
}
