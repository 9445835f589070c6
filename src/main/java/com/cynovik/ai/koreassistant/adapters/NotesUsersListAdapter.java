/*
 * Lists the users a meeting note is shared with in a RecyclerView. Each row shows the owner's
 * initials badge, name and email, and a section header when the model asks for one. Tapping a row
 * passes its model to KaMeetingNotesSharedUsersActivity.userItemClicked. The row count is the size
 * of userList.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaMeetingNotesSharedUsersActivity;

import java.util.ArrayList;

import kore.botssdk.models.MeetingDetailModel;
import kore.botssdk.view.ProfileTextView;

public class NotesUsersListAdapter extends RecyclerView.Adapter<NotesUsersListAdapter.NotesUsersViewHolder> {
    KaMeetingNotesSharedUsersActivity context;
    ArrayList<MeetingDetailModel> userList;

    public NotesUsersListAdapter(KaMeetingNotesSharedUsersActivity context, ArrayList<MeetingDetailModel> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public NotesUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.notes_users_list, parent, false);
        return new NotesUsersViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(NotesUsersViewHolder holder, int position) {
        MeetingDetailModel model = userList.get(position);
        holder.profile_name.setCircle(true);
        holder.profile_name.setText(model.getOwner().getInitials());
        holder.tvUserName.setText(model.getOwner().getName());
        holder.tvUserEmail.setText(model.getOwner().getEmailId());
        // The header text is set even when hidden, so it is already in place if a later bind makes
        // it visible.
        holder.header.setVisibility(model.isShowHeader() ? View.VISIBLE : View.GONE);
        holder.header.setText(model.getTempHeader());
        // Color.parseColor throws on a null or malformed colour, so the badge then falls back to
        // the splash background colour.
        try {
            holder.profile_name.setColor(Color.parseColor(model.getOwner().getColor()));
        } catch (Exception e) {
            holder.profile_name.setColor(context.getResources().getColor(R.color.splash_background_color));
        }
        // The listener is set again on every bind, so a recycled row reports the model now bound
        // to it and not an earlier one.
        holder.layout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.userItemClicked(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class NotesUsersViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        ProfileTextView profile_name;
        TextView tvUserName;
        TextView tvUserEmail;
        View layout_row;

        public NotesUsersViewHolder(View v1) {
            super(v1);
            profile_name = v1.findViewById(R.id.profile_name);
            tvUserName = v1.findViewById(R.id.tvUserName);
            tvUserEmail = v1.findViewById(R.id.tvUserEmail);
            header = v1.findViewById(R.id.header);
            layout_row = v1.findViewById(R.id.layout_row);
        }
    }
}
