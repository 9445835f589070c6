/*
 * Shows a calendar event's attendees in a RecyclerView. Each row gives the attendee's name, or the
 * email when the name is blank, a role label and an RSVP icon picked from the response status. The
 * row count is capped at three until setExpanded(true) lifts the cap.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;

import java.util.List;

import kore.botssdk.models.CalEventsTemplateModel;

public class MeetingViewAdapter extends RecyclerView.Adapter<MeetingViewAdapter.MeetingViewHolder> {

    List<CalEventsTemplateModel.Attendee> attendees;
    Context context;
    boolean isExpanded;

    public MeetingViewAdapter(Context t4mCreateEventActivity) {
        context = t4mCreateEventActivity;
    }

    @Override
    public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.meeting_view_adapter, parent, false);
        return new MeetingViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(MeetingViewHolder holder, int position) {
        CalEventsTemplateModel.Attendee attendee = attendees.get(position);
        // A name that is only whitespace counts as blank, so the email is shown instead.
        if (attendee.getName() != null && !TextUtils.isEmpty(attendee.getName().trim())) {
            holder.tvUserName.setText(attendee.getName());
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.userProfileName.setVisibility(View.VISIBLE);
        } else {
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(attendee.getEmail());
        }
        // Organiser is checked first, so an organiser is labelled "Organiser" whatever the
        // optional flag says.
        if (attendee.isOrganizer()) {
            holder.tv_info.setText("Organiser");
        } else if (!attendee.isOptional()) {
            holder.tv_info.setText("Required");
        } else {
            holder.tv_info.setText("Optional");
        }
        // The server's status strings are mapped to an icon. An unrecognised status, or a null
        // status, shows no icon.
        holder.userProfileName.setImageDrawable(null);
        // Clearing the icon first ensures a recycled row doesn't keep the last attendee's icon
        // when the status is null or unrecognised.
        if (attendee.getStatus() != null) {
            String status = attendee.getStatus();
            final String YES = "accepted";
            final String NO = "declined";
            final String IN_QUESTION = "tentative";
            final String NA = "needsAction";
            int currentValue = -1;
            // The string switch is exact and case-sensitive, so "needsAction" matches but
            // "NeedsAction" falls to default and leaves currentValue at -1.
            switch (status) {
                case YES:
                    currentValue = 0;
                    break;
                case NA:
                    currentValue = 1;
                    break;
                case NO:
                    currentValue = 2;
                    break;
                case IN_QUESTION:
                    currentValue = 3;
                    break;
                default:
                    break;
            }
            switch (currentValue) {
                case 0:
                    holder.userProfileName.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_join_yes));
                    holder.profile_icon.setVisibility(View.GONE);
                    holder.profile_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_icon));
                    break;
                case 1:
                    holder.userProfileName.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_join));
                    holder.profile_icon.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.userProfileName.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_join_no));
                    holder.profile_icon.setVisibility(View.GONE);
                    holder.profile_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close_icon));
                    break;
                case 3:
                    holder.userProfileName.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_join_maybe));
                    holder.profile_icon.setVisibility(View.GONE);
                    holder.profile_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_question_icon));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only stores the flag; getItemCount reads it the next time the list asks for its size.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public int getItemCount() {
        // Not expanded with 5 attendees gives 3; expanded gives 5; 2 attendees give 2 either way;
        // a null or empty list gives 0.
        if (attendees != null && attendees.size() > 0) {
            if (!isExpanded && attendees.size() > 3) {
                return 3;
            } else
                return attendees.size();
        } else
            return attendees == null ? 0 : attendees.size();
    }

    /**
     * The list is kept by reference and the whole RecyclerView is refreshed.
     */
    public void setData(List<CalEventsTemplateModel.Attendee> attendees) {
        this.attendees = attendees;
        notifyDataSetChanged();
    }

    class MeetingViewHolder extends RecyclerView.ViewHolder {
        ImageView userProfileName;
        TextView tvUserName;
        TextView tv_info;
        ImageView profile_icon;

        public MeetingViewHolder(View v1) {
            super(v1);
            userProfileName = v1.findViewById(R.id.userProfileName);
            tvUserName = v1.findViewById(R.id.tvUserName);
            tv_info = v1.findViewById(R.id.tv_info);
            profile_icon = v1.findViewById(R.id.profile_icon);
        }
    }
}
