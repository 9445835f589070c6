/*
 * Reuses the followers list to show the people who voted on a knowledge item, keeping only votes
 * of one chosen type. setVoteType must be called before setVotes, because the filter reads
 * voteType when the list is set; voteType defaults to 0. Each row looks up the voter in the
 * contact map inherited from FollowersAdapter.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.korelib.models.KoreContact;

import java.util.ArrayList;
import java.util.Iterator;

import kore.botssdk.models.KnowledgeDetailModel;

public class VotesAdapter extends FollowersAdapter{
    /**
     * The same list object the caller passed to setVotes, filtered in place.
     */
    private ArrayList<KnowledgeDetailModel.VoteModel> votes;
    private Context mContext;
    int voteType;
    public VotesAdapter(Context context){
        super(context);
        this.mContext=context;
    }
    @Override
    public int getItemCount() {
        return votes!=null?votes.size():0;
    }

    @Override
    public void onBindViewHolder(FollowersViewHolder holder, int position) {
        try {
            KnowledgeDetailModel.VoteModel item = votes.get(position);
            // The vote's author id is the key into the inherited contact map. A missing contact
            // binds the row to null and keeps the default initials color.
            KoreContact contact = contactHashMap.get(item.getBy());
            holder.votesItemLayoutBinding.setContact(contact);
            if (contact!=null){
                try {
                    holder.votesItemLayoutBinding.initialsView.setColor(Color.parseColor(contact.getProfColor()));
                } catch (Exception e) {
                    // Falls back to the app's splash color when the stored profile color cannot be
                    // parsed.
                    holder.votesItemLayoutBinding.initialsView.setColor(mContext.getResources().getColor(R.color.splash_color));
                }
            }
            holder.votesItemLayoutBinding.voteIndicator.setImageDrawable(mContext.getResources().getDrawable(item.getVote() == 1?R.drawable.upvote_blue:R.drawable.downvote_blue));
            holder.votesItemLayoutBinding.voteIndicator.setVisibility(View.GONE);
        }catch (Exception e){}
    }

    public void setVotes(ArrayList<KnowledgeDetailModel.VoteModel> votes){
        this.votes = votes;
        try{
        // Removes each vote whose value differs from voteType through the iterator, so the list
        // can shrink during the walk. With voteType 1, votes 1, 0, 1 keep two entries. The adapter
        // is refreshed only when something was removed.
        Iterator voteIterator = votes.iterator();
        boolean removed = false;
        while (voteIterator.hasNext()){
            KnowledgeDetailModel.VoteModel vote = (KnowledgeDetailModel.VoteModel) voteIterator.next();
            if(vote.getVote() != voteType){
                voteIterator.remove();
                removed = true;
            }
        }
        if(removed){
            notifyDataSetChanged();
        }}catch (Exception e){}
    }

    public ArrayList<KnowledgeDetailModel.VoteModel> getVotes() {
        return votes;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    /**
     * Overrides the parent's isVotes hook to answer true for this adapter.
     */
    @Override
    public boolean isVotes() {
        return true;
    }
}
