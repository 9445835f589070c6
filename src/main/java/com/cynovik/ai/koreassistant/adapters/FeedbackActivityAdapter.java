/*
 * Lists feedback features by name in a RecyclerView, and a tap opens FeedBackillustrationActivity
 * for that feature. Every row reads its name and id from response.getFeatures() at its adapter
 * position.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.FeedBackillustrationActivity;
import com.cynovik.ai.koreassistant.activities.FeedbackActivity;
import com.cynovik.ai.koreassistant.models.FeedbackDataResponse;

/**
 * This module is used to load the recyclerview in FeedbackActivity page
 */

public class FeedbackActivityAdapter extends RecyclerView.Adapter<FeedbackActivityAdapter.FeedbackViewHolder> {

    FeedbackDataResponse response;
    Context context;
    FeedbackActivity activity;


    public FeedbackActivityAdapter(Context context, FeedbackDataResponse response) {
        this.context = context;
        // The context must be a FeedbackActivity, because the cast throws ClassCastException for
        // any other context; it is used later to start the next screen.
        activity = (FeedbackActivity) context;
        this.response = response;
    }


    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_items_widgets, viewGroup, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder viewHolder, int position) {


        viewHolder.item_text.setText(response.getFeatures().get(position).getName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The tapped feature's id and name are passed as the "id" and "name" extras.
                Intent intent = new Intent(activity, FeedBackillustrationActivity.class);
                intent.putExtra("id", response.getFeatures().get(position).getId());
                intent.putExtra("name", response.getFeatures().get(position).getName());
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {

        // A missing response or feature list gives 0 rows, so onBindViewHolder is never reached
        // with null data.
        return (response != null && response.getFeatures() != null ? response.getFeatures().size() : 0);
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView item_text;

        public FeedbackViewHolder(View itemView) {
            super(itemView);

            item_text = itemView.findViewById(R.id.item_text);
        }

    }

}
