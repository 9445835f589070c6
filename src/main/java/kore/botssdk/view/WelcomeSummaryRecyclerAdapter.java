package kore.botssdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.R;
import kore.botssdk.databinding.WelcomeSummaryListItemBinding;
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
        holder.binding.setWelcomeSummaryList(items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final WelcomeSummaryListItemBinding binding;

        ViewHolder(WelcomeSummaryListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
