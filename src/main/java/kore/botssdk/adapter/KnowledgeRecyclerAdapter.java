/*
 * Binds knowledge article models into data-bound cards, giving each binding this adapter as well
 * as its article. A tap passes the article's id to the VerticalListViewActionHelper as a knowledge
 * item click. Data comes from the constructor or from setData through RecyclerViewDataAccessor;
 * the list may be null, which shows no rows and no message. loadImage is a static helper that
 * hides an image view when the address is empty and otherwise loads the image with Picasso.
 */
package kore.botssdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.R;
import kore.botssdk.databinding.KnowledgeItemViewBinding;
import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.KnowledgeDetailModel;

/**
 * Knowledge articles as cards; a tap opens the article through the helper.
 */
public class KnowledgeRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRecyclerAdapter.ViewHolder> implements RecyclerViewDataAccessor {
    private List<KnowledgeDetailModel> items;
    private final Context context;
    private VerticalListViewActionHelper verticalListViewActionHelper;

    public KnowledgeRecyclerAdapter(List<KnowledgeDetailModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // An article without an image shows none.
    public static void loadImage(ImageView view, String imageUrl) {
        // TextUtils.isEmpty covers both a null and an empty address.
        if (TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled view may have been hidden for
            // an earlier article.
            view.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KnowledgeItemViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.knowledge_item_view, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.setAdapter(this);
        holder.binding.setKnowledge(items.get(position));
        // executePendingBindings applies the values at once instead of waiting for the next frame.
        holder.binding.executePendingBindings();
        final KnowledgeDetailModel item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no helper set, the tap is ignored.
                if (verticalListViewActionHelper == null)
                    return;
                Bundle extras = new Bundle();
                extras.putString("knowledgeId", item.getId());
                verticalListViewActionHelper.knowledgeItemClicked(extras, false);
            }
        });
    }

    /**
     * Every article shows; there is no shorter preview.
     */
    @Override
    public void setExpanded(boolean isExpanded) {
    }

    @Override
    public ArrayList getData() {
        // Returns a new list on each call, empty when items is null, so adding or removing entries
        // in it does not change the adapter's rows.
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    @Override
    public void setData(ArrayList data) {
        // Stored as is and not announced to RecyclerView, so the caller must refresh the view.
        this.items = data;
    }

    @Override
    public void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper) {
        this.verticalListViewActionHelper = verticalListViewActionHelper;
    }

    @Override
    public int getItemCount() {
        // Null items give zero rows; this adapter has no empty-state row.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final KnowledgeItemViewBinding binding;

        ViewHolder(KnowledgeItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
