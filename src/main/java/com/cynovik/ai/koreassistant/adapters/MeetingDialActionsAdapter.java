/*
 * Lists a meeting's dial-in actions in a RecyclerView, with each row showing the action's name and
 * a tinted icon and responding to taps. setData supplies the list, which must be set before the
 * adapter is asked for its count or rows. A tap on a Join or Dial row optionally reports analytics
 * and forwards the link to KaUtility.handleCustomActions as a url or dial action; a TakeNote tap
 * calls back into the owning ViewMeetingDetailsActivity.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.models.MeetingActionModels;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.listener.AnalyticsListener;
import kore.botssdk.models.WCalEventsTemplateModel;

public class MeetingDialActionsAdapter extends RecyclerView.Adapter<MeetingDialActionsAdapter.MeetingDialViewHolder> {

    ArrayList<MeetingActionModels> list;
    ViewMeetingDetailsActivity context;


    private AnalyticsListener analyticsListener;


    /**
     * The activity doubles as the analytics sink only when it implements AnalyticsListener;
     * otherwise analyticsListener stays null and every tap skips reporting.
     */
    public MeetingDialActionsAdapter(ViewMeetingDetailsActivity context) {
        this.context = context;
        if(context instanceof AnalyticsListener){
            analyticsListener = (AnalyticsListener) context;
        }
    }

    @Override
    public MeetingDialActionsAdapter.MeetingDialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View myView = LayoutInflater.from(context).inflate(R.layout.meeting_dial_in_layout, parent, false);
        MeetingDialViewHolder viewHolder = new MeetingDialViewHolder(myView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MeetingDialActionsAdapter.MeetingDialViewHolder holder, int position) {
        holder.tv_action_name.setText(list.get(position).getDisplayName());
        ((GradientDrawable) holder.meting_icon.getBackground()).setColor(ContextCompat.getColor(context, list.get(position).getColor()));
        holder.meting_icon.setImageResource(list.get(position).getIcon());

        holder.dialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the position captured when the row was bound; click actions
                // other than Join, Dial and TakeNote do nothing.
                switch (list.get(position).getClickAction()) {
                    case "Join": {
                        WCalEventsTemplateModel.Action wcActions = list.get(position).getWcActions();
                        // Analytics are sent before the action, and only when a listener exists,
                        // the item has a wcActions object and that action is flagged for tracking.
                        if (analyticsListener != null && wcActions!=null && wcActions.isActivityTrack()){
                            analyticsListener.userAnalytics(wcActions.getActivityInfo());
                        }
                        // The link is stored under a key named after the type: url here and dial
                        // in the next case.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", "url");
                        map.put("url", list.get(position).getLink());
                        KaUtility.handleCustomActions(map, context);
                        break;
                    }
                    case "Dial": {
                        WCalEventsTemplateModel.Action wcActions = list.get(position).getWcActions();
                        if (analyticsListener != null && wcActions!=null && wcActions.isActivityTrack()){
                            analyticsListener.userAnalytics(wcActions.getActivityInfo());
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", "dial");
                        map.put("dial", list.get(position).getLink());
                        KaUtility.handleCustomActions(map, context);
                        break;
                    }
                    case "TakeNote": {
                        context.startMeetingNotes();
                        break;
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only replaces the reference and does not notify the adapter, so callers must call
     * notifyDataSetChanged after changing the data of an attached adapter.
     */
    public void setData(ArrayList<MeetingActionModels> list) {
        this.list = list;
    }

    public ArrayList<MeetingActionModels> getData() {
        return list;
    }

    class MeetingDialViewHolder extends RecyclerView.ViewHolder {
        ImageView meting_icon;
        TextView tv_action_name;
        View dialLayout;

        public MeetingDialViewHolder(View itemView) {
            super(itemView);
            meting_icon = itemView.findViewById(R.id.meting_icon);
            tv_action_name = itemView.findViewById(R.id.tv_action_name);
            dialLayout = itemView.findViewById(R.id.dialLayout);
        }
    }
}
