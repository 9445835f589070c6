/*
 * Base adapter for lists with one title and an optional subtitle per row. Subclasses supply title,
 * subtitle and onRowClick for their item type, and this class handles the layouts, binding, the
 * preview cut-off and the empty state. getItemCount works out how many rows show from
 * previewLength and viewMoreEnum, getItemViewType picks the row or message layout from whether
 * data is empty, and onBindViewHolder fills either one. None of the setters notify RecyclerView,
 * so callers refresh after changing the data, message or length.
 */
package kore.botssdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kore.botssdk.R;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.utils.WidgetViewMoreEnum;
import kore.botssdk.view.viewHolder.EmptyWidgetViewHolder;

/**
 * What the cards' row lists share: rows of a title and a line under it, the first few of them
 * in a card (the preview length) and all in a full view, and a message row when there are none.
 */
abstract class WidgetRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ROW = 1;
    private static final int MESSAGE = 0;
    protected final Context context;
    protected ArrayList<T> data;
    /**
     * Protected so subclasses can call it from onRowClick; it may be null.
     */
    protected VerticalListViewActionHelper verticalListViewActionHelper;
    private WidgetViewMoreEnum viewMoreEnum;
    /**
     * 0, the default, means no limit.
     */
    private int previewLength;
    private String message;
    private Drawable messageIcon;

    WidgetRowsAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract String title(T item);

    protected abstract String subtitle(T item);

    protected abstract void onRowClick(T item);

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public void setMessage(String message, Drawable icon) {
        this.message = message;
        this.messageIcon = icon;
    }

    public void setViewMoreEnum(WidgetViewMoreEnum viewMoreEnum) {
        this.viewMoreEnum = viewMoreEnum;
    }

    /** All rows when expanded, else the preview. */
    public void setExpanded(boolean isExpanded) {
        // Collapsing sets the enum to null, so any value other than EXPAND_VIEW behaves as
        // collapsed.
        setViewMoreEnum(isExpanded ? WidgetViewMoreEnum.EXPAND_VIEW : null);
    }

    public void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper) {
        this.verticalListViewActionHelper = verticalListViewActionHelper;
    }

    public void setPreviewLength(int previewLength) {
        this.previewLength = previewLength;
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen from data alone: either every position is a row, or the single position is the
        // message.
        return data != null && !data.isEmpty() ? ROW : MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ROW)
            return new RowHolder(LayoutInflater.from(context).inflate(R.layout.widget_row_item, parent, false));
        return new EmptyWidgetViewHolder(LayoutInflater.from(context).inflate(R.layout.card_empty_widget_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyWidgetViewHolder) {
            ((EmptyWidgetViewHolder) holder).tv_disrcription.setText(message);
            ((EmptyWidgetViewHolder) holder).img_icon.setImageDrawable(messageIcon);
            return;
        }
        final T item = data.get(position);
        RowHolder row = (RowHolder) holder;
        row.title.setText(title(item));
        String subtitle = subtitle(item);
        row.subtitle.setText(subtitle);
        // A null or empty subtitle collapses the line with GONE; setting VISIBLE otherwise undoes
        // that on a recycled holder.
        row.subtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the item bound here; rebinding the holder replaces the
                // listener.
                onRowClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null || data.isEmpty())
            return message != null ? 1 : 0;
        // Example: previewLength 3 and 10 items give 3 rows; with EXPAND_VIEW, or with
        // previewLength 0, all 10 show.
        boolean preview = viewMoreEnum != WidgetViewMoreEnum.EXPAND_VIEW && previewLength > 0;
        return preview ? Math.min(previewLength, data.size()) : data.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            subtitle = itemView.findViewById(R.id.row_subtitle);
        }
    }
}
