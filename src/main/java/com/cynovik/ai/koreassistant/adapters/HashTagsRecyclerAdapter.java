/*
 * Shows a list of hashtag strings, one data-bound row per tag, and hands each tag to the row
 * layout's binding variable. The list is held by reference and read on each bind.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.HashTagLayoutKnowledgeBinding;

import java.util.ArrayList;

public class HashTagsRecyclerAdapter extends RecyclerView.Adapter<HashTagsRecyclerAdapter.ViewHolder> {

    private ArrayList<String> tags;
    private LayoutInflater inflater;

    public HashTagsRecyclerAdapter(Context mContext, ArrayList<String> tags) {
        this.tags = tags;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater created once from the constructor's context rather than the parent's
        // context.
        HashTagLayoutKnowledgeBinding hashTagLayoutKnowledgeBinding = DataBindingUtil.inflate(inflater, R.layout.hash_tag_layout_knowledge, parent, false);
        return new ViewHolder(hashTagLayoutKnowledgeBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String tag = tags.get(position);
        // The layout displays the text through its data-binding variable, so nothing is set on
        // views directly.
        holder.binding.setTag(tag);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (this.tags != null) ? this.tags.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HashTagLayoutKnowledgeBinding binding;

        public ViewHolder(HashTagLayoutKnowledgeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
