/*
 * Lists do-not-disturb durations in a RecyclerView; tapping one computes an end timestamp, writes
 * it into a copy of the shared user profile and passes that copy to the activity to save. The
 * server time is used as "now" when it is known, and the device timestamp otherwise.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.DoNotDistrubActivity;
import com.cynovik.ai.koreassistant.models.DndTimeModel;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.service.KoreSystem;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.util.ArrayList;

public class DndAdapter extends RecyclerView.Adapter<DndAdapter.DndViewHolder> {
    View view;
    ArrayList<DndTimeModel> dndItemsList;
    LayoutInflater inflater;
    DoNotDistrubActivity context;

    public DndAdapter(DoNotDistrubActivity context, ArrayList<DndTimeModel> dndItemsList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dndItemsList = dndItemsList;
    }

    @NonNull
    @Override
    public DndViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.dnd_adapter_item, parent, false);
        return new DndViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DndViewHolder holder, int position) {

        final DndTimeModel model = dndItemsList.get(position);
        holder.tv_dnd_time.setText(model.getTitle_time());

        holder.itemView.setOnClickListener(v -> {
            long timeStamp;
            // A time of -1 is passed through as the end value instead of being added to the clock.
            if (model.getTime() == -1) {
                timeStamp = model.getTime();
            } else if (model.getTitle_time().equals(context.getResources().getString(R.string.untill_next_week))) {
                long currentDate = KoreSystem.getCurrentServerTimeInMillis() != -1
                        ? KoreSystem.getCurrentServerTimeInMillis() : KaUtility.getCurrentTimestamp();
                timeStamp = KaUtility.addSevenDays(currentDate);
            } else {
                // Other items hold an offset added to the current time; for example, a current
                // value of 1,000,000 and an offset of 3,600,000 give 4,600,000.
                timeStamp = (KoreSystem.getCurrentServerTimeInMillis() != -1 ? KoreSystem.getCurrentServerTimeInMillis()
                        : KaUtility.getCurrentTimestamp()) + model.getTime();
            }
            // With no profile loaded there is nothing to update, so the activity shows its network
            // toast instead.
            if (KaUtility.userProfileModel != null) {
                KaUserProfileModel koreUserProfile = getNewReferencedUserModule();
                koreUserProfile.getNPrefs().setDndTill(timeStamp);
                context.updateModel(koreUserProfile, true);
            } else {
                context.showNetToast();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dndItemsList.size();
    }

    public class DndViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dnd_time;

        public DndViewHolder(View itemView) {
            super(itemView);
            tv_dnd_time = itemView.findViewById(R.id.tv_dnd_time);
        }
    }


    /**
     * Clones the shared profile so it is not changed before the save; if cloning is unsupported,
     * the shared instance itself is returned and edited directly.
     */
    public KaUserProfileModel getNewReferencedUserModule() {
        KaUserProfileModel koreUserProfile;
        try {
            koreUserProfile  = KaUtility.userProfileModel.clone();
        } catch (CloneNotSupportedException e) {
            koreUserProfile = KaUtility.userProfileModel;
            e.printStackTrace();
        }
        return koreUserProfile;
    }
}
