/*
 * Lists skills, each with an icon, a name and an on/off switch, plus an authorization prompt for
 * skills that carry login details. One action flag, given along with the data, applies to every
 * row. It sets each switch and decides whether the prompt may appear, so one list holds skills
 * that share one state. Toggling a switch asks the activity to change that skill. If the activity
 * reports failure, the row is rebound, which puts the switch back to the action flag.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.SearchSkillActivity;
import com.cynovik.ai.koreassistant.interfaces.SkillSwitchCallBack;
import com.cynovik.ai.koreassistant.models.searchskill.Datum;
import com.squareup.picasso.Picasso;

import java.util.List;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.view.viewUtils.CircleTransform;

public class SearchSkillRecyclerAdapter extends RecyclerView.Adapter<SearchSkillRecyclerAdapter.SearchSkillViewHolder> {
    List<Datum> data;
    SearchSkillActivity context;
    /**
     * action is the switch state shared by every row. It also gates the authorization prompt.
     */
    boolean action, flag = false;

    public SearchSkillRecyclerAdapter(SearchSkillActivity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SearchSkillViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_skill_view, viewGroup, false);
        return new SearchSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSkillViewHolder holder, int position) {
        holder.skill_name.setText(data.get(position).getName());
        // The prompt appears only when the skill has login details and action is true. For
        // example, a skill with login details in a list set with false shows no prompt.
        holder.configure_layout.setVisibility(((data.get(position).getLogin() != null)&& action) ? View.VISIBLE : View.GONE);
        holder.error_desc.setText("Your authorization is needed for this skill");
        // Tapping configure passes this skill's login URL to the activity.
        if (data.get(position).getLogin() != null) {
            holder.tv_configure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.launchActivity(data.get(position).getLogin().getUrl());
                }
            });
        }
        // The listener is cleared first, so the setChecked call during binding does not trigger
        // toggleSkillAction for a recycled row.
        holder.switch_toggle.setOnCheckedChangeListener(null);
        holder.switch_toggle.setChecked(action);
        holder.switch_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The callback acts only on failure. notifyItemChanged rebinds the row, and
                // setChecked(action) then restores the switch.
                context.toggleSkillAction(isChecked, data.get(position).getId(), data.get(position), new SkillSwitchCallBack() {
                    @Override
                    public void loadFailed() {
                        notifyItemChanged(position);
                    }
                });
            }

        });
        // The icon path is appended to the server URL. A circle shimmer placeholder shows until
        // the image loads, and CircleTransform crops the image round.
        Picasso.get().load(SDKConfiguration.Server.SERVER_URL + data.get(position).getIcon())
                .placeholder(R.drawable.circle_shimmer)
                .transform(new CircleTransform()).into(holder.img_icon);
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives zero rows, and no placeholder row is shown.
        return (data == null || data.size() <= 0) ? 0 : data.size();
    }

    /**
     * Replaces the list reference and the shared flag together, then rebinds every row.
     */
    public void setData(List<Datum> data, boolean action) {
        this.data = data;
        this.action = action;
        notifyDataSetChanged();
    }

    public List<Datum> getData() {
        return data;
    }

    class SearchNoSkillsHolder extends RecyclerView.ViewHolder {
        public SearchNoSkillsHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class SearchSkillViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView skill_name, error_desc, tv_configure;
        SwitchCompat switch_toggle;
        View configure_layout;

        public SearchSkillViewHolder(@NonNull View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            skill_name = itemView.findViewById(R.id.skill_name);
            switch_toggle = itemView.findViewById(R.id.switch_toggle);
            error_desc = itemView.findViewById(R.id.error_desc);
            tv_configure = itemView.findViewById(R.id.tv_configure);
            configure_layout = itemView.findViewById(R.id.configure_layout);
        }
    }

}
