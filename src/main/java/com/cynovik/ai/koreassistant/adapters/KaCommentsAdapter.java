/*
 * Lists a knowledge item's comments. Each row is data-bound to the comment, to its author's
 * contact looked up in contactHashMap by comment.getBy(), and to the hosting KaCommentsActivity. A
 * null or empty comment list shows a single placeholder row instead. The comments and contact map
 * come in through setters that do not refresh the list, and deleteComment hands the card id to the
 * RemoteActionRequestListener as a "comment" resource.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.databinding.CommentsItemLayoutBinding;
import com.cynovik.ai.koreassistant.listeners.RemoteActionRequestListener;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.korelib.models.KoreContact;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class KaCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * View type of the single placeholder row, used when there are no comments.
     */
    private final int NO_DATA = 0;
    private final int DATA_FOUND = 1;
    private LayoutInflater layoutInflater;
    private ArrayList<KnowledgeDetailModel.CommentModel> comments;
    private String userId;
    private HashMap<String, KoreContact> contactHashMap;
    private boolean isOwner;
    private RemoteActionRequestListener remoteActionRequestListener;

    public KaCommentsAdapter(Context context, String userId, boolean isOwner, RemoteActionRequestListener remoteActionRequestListener) {
        this.mContext = context;
        this.userId = userId;
        this.isOwner = isOwner;
        layoutInflater = LayoutInflater.from(context);
        this.remoteActionRequestListener = remoteActionRequestListener;
    }

    public ArrayList<KnowledgeDetailModel.CommentModel> getComments() {
        return comments;
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter for the new list to be
     * shown.
     */
    public void setComments(ArrayList<KnowledgeDetailModel.CommentModel> comments) {
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DATA_FOUND) {
            CommentsItemLayoutBinding commentsItemLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.comments_item_layout, parent, false);
            return new ViewHolder(commentsItemLayoutBinding);
        } else {
            // The placeholder row is inflated from the stored context and needs no binding.
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.no_comments_layout, parent, false);
            return new NoViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder falls through with nothing to bind.
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            KnowledgeDetailModel.CommentModel comment = comments.get(position);
            itemHolder.binding.setComment(comment);
            // contactHashMap must be set before any comment row is bound, since it is read here
            // without a null check; an unknown author gives a null contact.
            KoreContact koreContact = contactHashMap.get(comment.getBy());
            itemHolder.binding.setContact(koreContact);
            // The cast requires the adapter's context to be a KaCommentsActivity, otherwise
            // binding throws ClassCastException.
            itemHolder.binding.setActivity((KaCommentsActivity) mContext);

            // Resets to the initials view on every bind, because a recycled holder may still show
            // a picture from another comment.
            itemHolder.binding.profileView.setVisibility(View.VISIBLE);
            itemHolder.binding.profileImageview.setVisibility(View.GONE);

            // With no contact found, the initials view stays visible and no colour is applied.
            if (koreContact != null) {
                // While the picture loads, a drawable built from the contact's name and colour at
                // size 36 is shown in its place.
                if (!TextUtils.isEmpty(koreContact.getProfileImage()) && (koreContact.getProfileImage().equalsIgnoreCase("profile.png"))) {
                    itemHolder.binding.profileView.setVisibility(View.GONE);
                    itemHolder.binding.profileImageview.setVisibility(View.VISIBLE);
                    String profilePicURL = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + koreContact.getId() + "/profile.jpg";
                    KaApplication.invalidatePicassoCache(profilePicURL);
                    Picasso.get()
                            .load(profilePicURL)
                            .placeholder(BitmapUtils.getProfileDrawable(mContext, koreContact.getDisplayName(), koreContact.getProfColor(), 36))
                            .transform(new CircleTransform()).noFade()
                            .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                            .into(itemHolder.binding.profileImageview);

                } else { // Icon is not available
                    // An unparseable profile colour falls back to splash_color.
                    try {
                        itemHolder.binding.profileView.setColor(Color.parseColor(koreContact.getProfColor()));
                    } catch (Exception e) {
                        itemHolder.binding.profileView.setColor(mContext.getResources().getColor(R.color.splash_color));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 1 for the placeholder row; three comments yield 3.
        return (comments != null && comments.size() > 0) ? comments.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has comments, so every position shares one
        // type.
        return (comments != null && comments.size() > 0) ? DATA_FOUND : NO_DATA;
    }

    public void deleteComment(String cardId) {
        // The adapter does not remove the row itself; deletion is left to the listener.
        remoteActionRequestListener.deleteResource("comment", cardId);
    }

    public void setContactHashMap(HashMap<String, KoreContact> contactHashMap) {
        this.contactHashMap = contactHashMap;
    }

    public static class NoViewHolder extends RecyclerView.ViewHolder {
        public NoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        CommentsItemLayoutBinding binding;

        public ViewHolder(CommentsItemLayoutBinding commentsItemLayoutBinding) {
            super(commentsItemLayoutBinding.getRoot());
            binding = commentsItemLayoutBinding;

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when a comment above it is removed.
        return position;
    }
}
