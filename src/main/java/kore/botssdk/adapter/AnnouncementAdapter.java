/*
 * Binds announcement models to data-bound cards in a RecyclerView, showing at most three unless
 * full view is set, or one message row when the list is null or empty. getItemViewType and
 * getItemCount together choose between the card layout and the message layout. A tap on a card
 * passes the announcement's id to the VerticalListViewActionHelper as a knowledge item click. Data
 * may be replaced or appended after construction, but no setter notifies RecyclerView, so the
 * caller must refresh the view afterwards.
 */
package kore.botssdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kore.botssdk.R;
import kore.botssdk.databinding.AnnouncementCardLayoutBinding;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.utils.WidgetViewMoreEnum;
import kore.botssdk.view.viewHolder.EmptyWidgetViewHolder;

/**
 * Announcements, one card each (its binding: title, text, author, counts); in a card only the first three show. A tap opens
 * the announcement through the card. With no rows it shows the message set, or "no
 * announcements".
 */
public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown when fullView is false; with five announcements, getItemCount gives min(5, 3) =
     * 3.
     */
    private static final int PREVIEW_LENGTH = 3;
    /**
     * View types: DATA for announcement cards, MESSAGE for the single empty-state row.
     */
    private static final int DATA = 1;
    private static final int MESSAGE = 0;
    private final Context context;
    private ArrayList<AnnoucementResModel> data;
    private boolean fullView;
    private boolean fromWidget;
    private WidgetViewMoreEnum viewMoreEnum;
    private VerticalListViewActionHelper verticalListViewActionHelper;
    private String message;
    private Drawable messageIcon;

    public AnnouncementAdapter(Context context, ArrayList<AnnoucementResModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setFullView(boolean fullView) {
        this.fullView = fullView;
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    public void setViewMoreEnum(WidgetViewMoreEnum viewMoreEnum) {
        this.viewMoreEnum = viewMoreEnum;
    }

    public void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper) {
        this.verticalListViewActionHelper = verticalListViewActionHelper;
    }

    public ArrayList<AnnoucementResModel> getData() {
        return data;
    }

    public void setData(ArrayList<AnnoucementResModel> data) {
        this.data = data;
    }

    /**
     * Creates the list when none is held, so appending works after a null constructor argument;
     * items itself must not be null, as addAll would throw.
     */
    public void addAllItems(ArrayList<AnnoucementResModel> items) {
        if (data == null)
            data = new ArrayList<>();
        data.addAll(items);
    }

    /**
     * The icon may be null; when message is null the row falls back to the no_announcements
     * string.
     */
    public void setMessage(String message, Drawable icon) {
        this.message = message;
        this.messageIcon = icon;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether data has rows, not on position, so the whole list is
        // either cards or one message row.
        return data != null && !data.isEmpty() ? DATA : MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DATA)
            return new ViewHolder(AnnouncementCardLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
        return new EmptyWidgetViewHolder(LayoutInflater.from(context).inflate(R.layout.card_empty_widget_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyWidgetViewHolder) {
            EmptyWidgetViewHolder empty = (EmptyWidgetViewHolder) holder;
            empty.tv_disrcription.setText(message != null ? message : context.getString(R.string.no_announcements));
            empty.img_icon.setImageDrawable(messageIcon);
            return;
        }
        // position is always below the count from getItemCount, which never exceeds data's size,
        // so it indexes data directly.
        final AnnoucementResModel model = data.get(position);
        ViewHolder row = (ViewHolder) holder;
        row.binding.setAnnoucement(model);
        // Applies the binding at once so a recycled card does not briefly show the previous
        // announcement.
        row.binding.executePendingBindings();
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a helper the tap does nothing; otherwise the id is sent under the key
                // "knowledgeId".
                if (verticalListViewActionHelper != null) {
                    Bundle extras = new Bundle();
                    extras.putString("knowledgeId", model.getId());
                    verticalListViewActionHelper.knowledgeItemClicked(extras, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 1 when there is no data so the message row always shows, even when no message
        // was set.
        if (data == null || data.isEmpty())
            return 1;
        return fullView ? data.size() : Math.min(data.size(), PREVIEW_LENGTH);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AnnouncementCardLayoutBinding binding;

        ViewHolder(AnnouncementCardLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
