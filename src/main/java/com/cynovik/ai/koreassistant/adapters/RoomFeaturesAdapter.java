/*
 * Shows room features as rows, each with a checkbox, a name and an icon. The adapter keeps the
 * caller's list by reference and writes checkbox changes straight into its items. After each
 * change it hands the whole list back to the activity through setFeaturesTag. The icon is chosen
 * from the item's type string, and any type that is not matched gets a generic icon.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.RoomFinderActivity;
import com.cynovik.ai.koreassistant.models.RoomFeatureModel;

import java.util.ArrayList;

public class RoomFeaturesAdapter extends RecyclerView.Adapter<RoomFeaturesAdapter.FeatureViewHolder> {
    /**
     * This is the list instance the activity passed in. Selection changes mutate its items in
     * place, so the activity sees them without any copy being made.
     */
    ArrayList<RoomFeatureModel> list;
    RoomFinderActivity context;

    public RoomFeaturesAdapter(RoomFinderActivity context, ArrayList<RoomFeatureModel> features) {
        this.context = context;
        this.list = features;
    }

    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.room_feature_item, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {
         holder.tv_feature_name.setText(list.get(position).getName());
        // Detach the recycled listener so it does not update the previously bound item
        holder.feature_checkbox.setOnCheckedChangeListener(null);
        // This runs while no listener is attached, so restoring the stored state does not call
        // back into the activity.
        holder.feature_checkbox.setChecked( list.get(position).isSelected());
        // Type strings match exactly and are case-sensitive. For example, "audioDeviceName" gets
        // the audio icon, while "AudioDeviceName" or any unknown value falls through to the
        // default tasks icon.
        switch (list.get(position).getType()){
            case "audioDeviceName":
                holder.image_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_icon));
                break;
            case "videoDeviceName":
                holder.image_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_icon));
                break;
            case "displayDeviceName":
                holder.image_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.display_icon));
                break;
            case "isWheelChairAccessible":
                holder.image_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_accessible_icon));
                break;
            default:
                holder.image_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.tasks_vector));
        }

        // Each toggle flips the item's selected flag and then passes the full list, not just the
        // changed item, to the activity.
        holder.feature_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    list.get(position).setSelected (b);
                    context.setFeaturesTag(list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list given to the constructor must not be null.
        return list.size();
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder{
        ImageView image_icon;
        TextView tv_feature_name;
        CheckBox feature_checkbox;
        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            image_icon=itemView.findViewById(R.id.image_icon);
            tv_feature_name=itemView.findViewById(R.id.tv_feature_name);
            feature_checkbox=itemView.findViewById(R.id.feature_checkbox);

        }
    }
}
