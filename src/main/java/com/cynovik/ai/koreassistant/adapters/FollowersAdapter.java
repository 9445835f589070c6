/*
 * Shows a RecyclerView of follower contacts. Each row is resolved by looking up a follower id in a
 * map of KoreContact objects. setFollowers supplies the ids and setContactHashMap supplies the
 * lookup map. Neither method notifies the adapter, so rows reflect them only after a notify call.
 * isVotes decides when each row is created whether its vote indicator is made visible.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.VotesItemLayoutBinding;
import com.cynovik.korelib.models.KoreContact;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowersViewHolder> {

    private ArrayList<String> followers;
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    /**
     * Starts empty, so ids with no entry resolve to null until a real map is set.
     */
    protected HashMap<String, KoreContact> contactHashMap = new HashMap<>();


    public void setContactHashMap(HashMap<String, KoreContact> contactHashMap) {
        this.contactHashMap = contactHashMap;
    }

    public FollowersAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FollowersAdapter.FollowersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VotesItemLayoutBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.votes_item_layout, parent, false);
        // With isVotes returning false here, the indicator keeps its layout-defined visibility; an
        // override returning true would show it on every row.
        if (isVotes()) {
            viewDataBinding.voteIndicator.setVisibility(View.VISIBLE);
        }
        return new FollowersAdapter.FollowersViewHolder(viewDataBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersAdapter.FollowersViewHolder holder, int position) {

        // A follower id without a map entry binds a null contact, and the colour step below is
        // skipped.
        KoreContact contact = contactHashMap.get(followers.get(position));
        holder.votesItemLayoutBinding.setContact(contact);
        if(contact!=null) {
            try {
                // Color.parseColor throws for a malformed value, such as "3A7BD5" without the
                // leading '#', and every exception falls back to splash_color, so a bad profile
                // colour never breaks binding.
                holder.votesItemLayoutBinding.initialsView.setColor(Color.parseColor(contact.getProfColor()));
            } catch (Exception e) {
                holder.votesItemLayoutBinding.initialsView.setColor(mContext.getResources().getColor(R.color.splash_color));
            }
        }
    }


    @Override
    public int getItemCount() {
        // With no followers set, the list shows 0 rows.
        return (followers != null ? followers.size() : 0);
    }

    public void setFollowers(ArrayList<String> followers) {
        this.followers = followers;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FollowersViewHolder extends RecyclerView.ViewHolder {
        VotesItemLayoutBinding votesItemLayoutBinding;

        FollowersViewHolder(VotesItemLayoutBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.votesItemLayoutBinding = viewDataBinding;
            ((GradientDrawable) viewDataBinding.voteIndicator.getBackground()).setColor(mContext.getResources().getColor(R.color.color_f7f8f9));
        }
    }

    public boolean isVotes() {
        return false;
    }
}
