package com.cynovik.ai.koreassistant.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.KaMessengerUpdate;
import com.cynovik.ai.koreassistant.interfaces.PanelInterface;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.models.PanelResponseData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The panel bar under the compose bar: one icon per panel, its name under it while the bar is
 * expanded, and a count of unseen items. Tapping a panel marks it as the open one and hands it
 * to the PanelInterface.
 */
public class PannelAdapter extends RecyclerView.Adapter<PannelAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<PanelResponseData.Panel> panels;
    private final PanelInterface panelInterface;
    private boolean expanded;
    private boolean animate;

    public PannelAdapter(Activity activity, PanelResponseData panelResponseData, PanelInterface panelInterface) {
        this.inflater = LayoutInflater.from(activity);
        this.panels = panelResponseData.getPanels() != null ? panelResponseData.getPanels() : new ArrayList<>();
        this.panelInterface = panelInterface;
    }

    /**
     * Shows the update's count on the panel it names; unknown panels are ignored.
     */
    public void updateMessengerItems(KaMessengerUpdate update) {
        for (int i = 0; i < panels.size(); i++) {
            if (TextUtils.equals(panels.get(i).get_id(), update.getPanelId())) {
                panels.get(i).setUnreadCount(update.getUnreadCount());
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * No panel is marked as open any more.
     */
    public void resetAll() {
        for (PanelResponseData.Panel panel : panels) {
            panel.setItemClicked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the panels' names (expanded) or the icons alone; with animate the names fade in.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
        this.animate = animate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.pannel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PanelResponseData.Panel panel = panels.get(position);
        holder.name.setText(panel.getName());
        holder.name.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded && animate) {
            holder.name.setAlpha(0f);
            holder.name.animate().alpha(1f).setDuration(300);
        } else {
            holder.name.setAlpha(1f);
        }
        if (TextUtils.isEmpty(panel.getIcon())) {
            holder.icon.setImageResource(R.drawable.ic_panel_placeholder);
        } else {
            Picasso.get().load(panel.getIcon()).placeholder(R.drawable.ic_panel_placeholder).error(R.drawable.ic_panel_placeholder).into(holder.icon);
        }
        holder.itemView.setBackgroundResource(panel.isItemClicked() ? R.drawable.pannel_item_background_selected : R.drawable.pannel_item_background);
        holder.badge.setVisibility(panel.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.badge.setText(String.valueOf(panel.getUnreadCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a panel makes it the only marked one and counts its items as seen.
                for (PanelResponseData.Panel other : panels) {
                    other.setItemClicked(false);
                }
                panel.setItemClicked(true);
                panel.setUnreadCount(0);
                notifyDataSetChanged();
                PanelBaseModel model = new PanelBaseModel();
                model.setData(panel);
                panelInterface.onPanelClicked(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return panels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView badge;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.panel_icon);
            name = itemView.findViewById(R.id.panel_name);
            badge = itemView.findViewById(R.id.panel_badge);
        }
    }
}
