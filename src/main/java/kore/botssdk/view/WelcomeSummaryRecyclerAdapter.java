package kore.botssdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.R;
import kore.botssdk.databinding.WelcomeSummaryListItemBinding;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.WelcomeChatSummaryModel;

/**
 * The lines of the welcome summary.
 */
public class WelcomeSummaryRecyclerAdapter extends RecyclerView.Adapter<WelcomeSummaryRecyclerAdapter.ViewHolder> {
    private final Context context;
    private List<WelcomeChatSummaryModel> items = new ArrayList<>();

    public WelcomeSummaryRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WelcomeChatSummaryModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WelcomeSummaryListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.welcome_summary_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no lines, the one row is the message set (an error or offline notice).
        boolean isMessage = items == null || items.isEmpty();
        final WelcomeChatSummaryModel item = isMessage ? messageItem() : items.get(position);
        holder.binding.setWelcomeSummaryList(item);
        holder.binding.executePendingBindings();
        TextView text = holder.binding.getRoot().findViewById(R.id.widget_summary_tv);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(isMessage ? messageIcon : null, null, null, null);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled && verticalListViewActionHelper != null && item.getType() != null)
                    verticalListViewActionHelper.welcomeSummaryItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty())
            return message != null ? 1 : 0;
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final WelcomeSummaryListItemBinding binding;

        ViewHolder(WelcomeSummaryListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // A tap on a line goes to the card (the helper) while the card is enabled; a message shows
    // in place of the lines when there are none.
    private boolean enabled;
    private VerticalListViewActionHelper verticalListViewActionHelper;
    private String message;
    private Drawable messageIcon;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The summary shows all its lines, in the chat and in the panel alike.
     */
    public void setExpanded(boolean expanded) {
    }

    public void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper) {
        this.verticalListViewActionHelper = verticalListViewActionHelper;
    }

    public void setMessage(String message, Drawable icon) {
        this.message = message;
        this.messageIcon = icon;
    }

    private WelcomeChatSummaryModel messageItem() {
        WelcomeChatSummaryModel item = new WelcomeChatSummaryModel();
        item.setSummary(message);
        return item;
    }
}
