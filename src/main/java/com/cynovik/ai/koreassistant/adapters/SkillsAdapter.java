/*
 * Lists skills in a RecyclerView, showing each name in a skill_switch_item row. Binding a row
 * attaches a click listener that posts a ShootUtteranceEvent carrying that skill's trigger through
 * KoreEventCenter, then dismisses the owning SkillSwitchDialog. That is why the adapter holds the
 * dialog it sits in.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.dialogs.SkillSwitchDialog;
import com.cynovik.korelib.events.ShootUtteranceEvent;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.PayloadInner;

/**
 * The skills of the switch-skill dialog; tapping one puts the utterance that switches to it in the
 * compose bar and closes the dialog.
 */
public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.ViewHolder> {
    private final ArrayList<PayloadInner.Skill> data;
    private final Context context;
    private final SkillSwitchDialog dialog;

    public SkillsAdapter(ArrayList<PayloadInner.Skill> data, Context context, SkillSwitchDialog dialog) {
        this.data = data;
        this.context = context;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.skill_switch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The skill is captured as final, so the click sends the trigger of the skill bound at
        // this position. Rebinding the holder replaces the listener along with the skill.
        final PayloadInner.Skill skill = data.get(position);
        holder.name.setText(skill.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShootUtteranceEvent event = new ShootUtteranceEvent();
                event.setMessage(skill.getTrigger());
                KoreEventCenter.post(event);
                // Dismissing comes after the post, so the event is sent before the dialog goes
                // away.
                dialog.dismissDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.skill_name);
        }
    }
}
